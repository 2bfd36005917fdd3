/*
 * Shows one travel note as HTML in a WebView. The Note passed through the arguments supplies the
 * id for a web-service request, and the Note that comes back is rendered as a page with its title,
 * author and message. onCreateView must run before onActivityCreated, which starts a
 * WebServiceTask that later calls taskFinish with the raw response. After each response a
 * background thread posts an empty message to IHandler, which calls load on this fragment if it
 * still exists.
 */
package com.torterel.cjy.main.note;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseDetailFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.Note;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 游记分享列表详情
 * 
 */
public class NoteDetailFragment extends BaseDetailFragment implements
		WebServiceTask.TaskFinishListener {

	/**
	 * Serves as the argument bundle key for the Note, so newInstance and onActivityCreated must
	 * use the same value.
	 */
	private static String TAG = NoteDetailFragment.class.getSimpleName();
	private Note note;
	/**
	 * Saved before the request is sent, because taskFinish overwrites the fetched Note's author
	 * with this value before rendering.
	 */
	private String noteAuthor;
	private WebView webView;
	private ProgressBar progressbar;
	public NoteDetailFragment() {}

	/**
	 * Passing the Note through the arguments lets onActivityCreated read it again after the
	 * fragment is recreated.
	 */
	public static NoteDetailFragment newInstance(Note note) {
		NoteDetailFragment fragment = new NoteDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(TAG, note);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_note_detail, container,
				false);
		webView = (WebView) view.findViewById(R.id.webview);
		progressbar = (ProgressBar) view.findViewById(R.id.progress);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		note = (Note) getArguments().getSerializable(TAG);
		noteAuthor = note.getU_identification();
		// task is an inherited field, and the request carries only the note id built by
		// getWebMethodParams.
		task = new WebServiceTask(this, getWebMethodName());
		task.execute(getWebMethodParams());
	}

	private String getWebMethodName() {
		return "GetNoteByIdForApp";
	}

	private Map<String, Object> getWebMethodParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("n_id", note.getN_Id());
		return map;
	}

	/**
	 * 将json中的数据拼接成一整个html代码
	 */
	private String dataProcess(Note note) {
		// jsonstr即图片+文章
		String jsonstr = note.getN_message();
		// 适应手机变化，图片宽将全屏
		String content = jsonstr
				.replace("..", WebServiceHelper.appURL)
				.replace(".jpg\"",".jpg\" style=\"width:100%;height:auto\" ");
		// 拼接一段html代码，将标题同文章部分拼接在一起
		StringBuffer sb = new StringBuffer();
		// 构建
		sb.append("<html>");
		// The body comes from n_message with every ".." replaced by WebServiceHelper.appURL, so a
		// source of ../img/a.jpg becomes appURL followed by /img/a.jpg. Each .jpg" attribute
		// ending also gains a full-width style.
		sb.append("<head>");
		sb.append("</head>");
		sb.append("<body>");
		sb.append("<h2 align=\"center\">");
		// The title and author are HTML-escaped, and String.valueOf turns a null into the text
		// "null". The message body is inserted as raw markup.
		sb.append(TextUtils.htmlEncode(String.valueOf(note.getN_title())));
		sb.append("</h2>");
		sb.append("<p>");
		sb.append("作者：");
		sb.append(TextUtils.htmlEncode(String.valueOf(note.getU_identification())));
		sb.append("</p>");
		sb.append("<hr />");
		// 正文内容
		sb.append(content);
		sb.append("</body>");
		sb.append("</html>");
		return sb.toString();
	}

	@Override
	public void taskFinish(String result) {
		JSONHelper jh = new JSONHelper();
		try {
			// A parse that throws RuntimeException is handled like a null result, which leaves the
			// progress bar and the WebView unchanged.
			note = jh.parseJsonToNote(result);
		} catch (RuntimeException e) {
			note = null;
		}
		if (note != null) {

			if (progressbar != null) {
				progressbar.setVisibility(ProgressBar.GONE);
			}

			// 恢复作者信息
			note.setU_identification(noteAuthor);
			// With no base URL, image sources must already be absolute, which the appURL
			// replacement in dataProcess provides.
			webView.loadDataWithBaseURL(null, dataProcess(note), "text/html",
					"utf-8", null);
		}
		// Runs whether or not parsing succeeded. The message goes through handler, which was
		// created on the thread that constructed the fragment, so load runs on that thread's
		// looper.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private static class IHandler extends Handler {
		private final WeakReference<Fragment> weak;// 弱引用，防止内存泄漏

		public IHandler(NoteDetailFragment fragment) {
			this.weak = new WeakReference<Fragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// get() returns null once the fragment has been collected, and the message is then
			// dropped.
			NoteDetailFragment fragment = (NoteDetailFragment) weak.get();
			if (fragment != null) {
				fragment.load();
			}
		}
	}

	// 获取子线程的结果返回handler
	IHandler handler = new IHandler(this);

	private void load() {

	}

	@Override
	public void taskError() {

	}

}
