/*
 * Loads one travel note by its id from a web service and shows it as an HTML page in a WebView.
 * onCreate reads n_id and the author label from the Intent and stores n_id in paramMap. When the
 * network check passes, a background thread calls GetNoteByIdForApp. The reply reaches handler on
 * the UI thread, which parses it into a Note, builds the page with dataProcess and loads it with
 * bindData. Any failure during parsing shows a toast and closes the screen.
 */
package com.torterel.thirdlevelactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.Note;
import com.torterel.firstactivity.MyActivity;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.util.WebServiceMethodName;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:根据id获取Note
 */
public class NoteById extends MyActivity {
	private static final String style="<style type=\"text/css\">img{ width:100%; height:auto}</style>";
	private WebView wv;
	
	private String n_id;
	private String u_identification;
	private WebServiceHelper wsh;
	private JSONHelper jh;
	
	/**
	 * Request parameters for the web service call; only n_id is put in.
	 */
	private Map<String,Object> paramMap;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_note_by_id);
		paramMap=new HashMap<String,Object>();
		Intent intent=getIntent();
		n_id=intent.getExtras().getString("n_id");
		u_identification=intent.getExtras().getString("u_identification");
		paramMap.put("n_id", n_id);
		// Must run before geneItemById, because the thread uses wsh and handler uses jh and wv.
		initData();
		if(JSONHelper.checkNet(this)){
			try {
				geneItemById();
			} catch (Exception e) {
				Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
	private void initData(){
		((TextView)findViewById(R.id.head_text)).setText("游记");
		wv=(WebView)findViewById(R.id.NoteWebView);
		wsh=new WebServiceHelper();
		jh=new JSONHelper();		
	}
	
	public void back(View v) {
		finish();
	}
	
	private void getParam(){
	}
	
	private void geneItemById(){
		new Thread(){
			@Override
			public void run() {
				// A blocking network call, kept off the UI thread; the raw reply string is handed
				// to handler as msg.obj.
				String str=wsh.connWebService(WebServiceMethodName.GetNoteByIdForApp.toString(),paramMap);
				Message msg=new Message();
				msg.what=0x123;
				msg.obj=str;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0x123){
				try {
					String jsonstr=(String)msg.obj;
					Note note=jh.parseJsonToNote(jsonstr);
					bindData(dataProcess(note));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(NoteById.this, "获取网络数据失败！", Toast.LENGTH_LONG).show();
					finish();
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Replaces every ".." in the note body with appURL, so a relative path such as
	 * src="../img/a.jpg" points at appURL + "/img/a.jpg". Each .jpg" then gets an inline
	 * full-width style. The title and author are HTML-escaped, but the body is inserted as markup.
	 */
	private String dataProcess(Note note){
		String jsonstr=note.getN_message();
		String str=jsonstr.replace("..", WebServiceHelper.appURL);
		String str1=str.replace(".jpg\"", ".jpg\" style=\"width:100%;height:auto\" ");
		StringBuffer sb=new StringBuffer();
		sb.append("<html>");
		sb.append("<head>");
		sb.append("</head>");
		sb.append("<body>");
		// String.valueOf turns a null title into the text "null" instead of throwing.
		sb.append("<h2 align=\"center\">");sb.append(TextUtils.htmlEncode(String.valueOf(note.getN_title())));sb.append("</h2>");
		sb.append("<p>");sb.append("作者：");sb.append(TextUtils.htmlEncode(String.valueOf(u_identification)));sb.append("</p>");
		sb.append("<hr />");
		sb.append(str1);
		sb.append("</body>");
		sb.append("</html>");
		return sb.toString();
	}
	
	private void bindData(String str){
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		// The page is given as a string with a null base URL, so image links work only when they
		// are absolute, which is why dataProcess rewrites the ".." paths.
		wv.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
	}
	
}
