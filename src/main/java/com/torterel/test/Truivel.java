/*
 * Looks up trains between two station names through a SOAP web service and lists them. onCreate
 * wires the views and, if Wi-Fi is available, queries at once; the OK button repeats that check
 * and query. soapCallWebService builds the request from the two text fields and runs the call on a
 * worker thread. That thread parses the answer into myresult and posts a message to handler.
 * handler runs on the main thread, where it either binds myresult to the result list and hides the
 * progress views, or shows a failure toast.
 */
package com.torterel.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Truivel extends Activity {
	/**
	 * One map per train, keyed by the nine field names the adapters bind; the worker thread
	 * replaces the whole list before posting 0x123.
	 */
	private List<Map<String, String>> myresult = new ArrayList<Map<String, String>>();
	private EditText beginEdit;
	private EditText endEdit;
	private ListView result_list;
	private SimpleAdapter myadapter;
	private ImageView trainlogo;
	private ProgressBar pgb;
	private Button okButton;
	private Button cancelButton;
	private ListView myresultlist;
	private FrameLayout pg_frame;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, which Android rejects once content is set.
		this.setContentView(R.layout.activity_train);
		pg_frame = (FrameLayout) findViewById(R.id.pg_frame);
		TextView headtext = (TextView) findViewById(R.id.head_text);
		headtext.setText("交通");
		this.okButton = (Button) this.findViewById(R.id.OK);
		this.okButton.setOnClickListener(new okButtonListener());
		this.myresultlist = (ListView) findViewById(R.id.result);
		this.beginEdit = (EditText) this.findViewById(R.id.beginedit);
		this.endEdit = (EditText) this.findViewById(R.id.endedit);
		// Uses the same id as myresultlist, so both fields refer to one ListView, and showResults
		// and handler fill the same list.
		this.result_list = (ListView) findViewById(R.id.result);
		this.pgb = (ProgressBar) findViewById(R.id.list_pg);
		// Without Wi-Fi only the alert appears and no query is sent; with it, the query runs using
		// whatever the two fields hold when the screen opens.
		if (isWifiConnected(this) == false) {
			new AlertDialog.Builder(this).setTitle("注意")
					.setPositiveButton("ok", null).setMessage("请连接wifi网络!").show();
		} else {
			pgb.setVisibility(View.VISIBLE);
			soapCallWebService();
		}

	}

	public void back(View v) {
		this.finish();
	}

	public void change(View v) {
		// Both values are read before either field is written; otherwise the second read would see
		// the text just copied in, and both fields would end up equal.
		String temp1 = beginEdit.getText().toString();
		String temp2 = endEdit.getText().toString();
		this.endEdit.setText(temp1);
		this.beginEdit.setText(temp2);
	}

	/**
	 * Returns true only when context is non-null, the system reports a Wi-Fi NetworkInfo, and that
	 * info is available. A device with no Wi-Fi gets null here and so false.
	 */
	public boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Repeats onCreate's Wi-Fi check, so each new query needs Wi-Fi at the time of the click.
	 */
	class okButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isWifiConnected(Truivel.this) == false) {
				new AlertDialog.Builder(Truivel.this).setTitle("注意")
						.setPositiveButton("ok", null)
						.setMessage("请连接wifi网络!").show();
			} else {
				pgb.setVisibility(View.VISIBLE);
				soapCallWebService();
			}
		}
	}

	/**
	 * Confirmation dialog: the positive button dismisses it and finishes the Activity, while the
	 * negative one only dismisses it.
	 */
	class cancelButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					Truivel.this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setMessage("\u7ead\ue1bc\u757e\u7455\u4f80\ufffd\u9351\ufffd");
			builder.setTitle("\u93bb\u612e\u305a");
			builder.setPositiveButton("\u7ead\ue1bf\ue17b",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Truivel.this.finish();
						}
					});
			builder.setNegativeButton("\u9359\u6828\u79f7",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	public void showResults() {
		// The from and to arrays pair by position: the value under from[i] goes into view to[i] of
		// each row, so "KM" lands in R.id.km. Both arrays must keep the same order and length.
		SimpleAdapter myadapter = new SimpleAdapter(this, myresult,
				R.layout.item_layout, new String[] { "FirstStation",
						"ArriveStation", "ArriveTime", "KM", "StartStation",
						"StartTime", "LastStation", "TrainCode", "UseDate" },
				new int[] { R.id.firststation, R.id.arrivestation,
						R.id.arrivetime, R.id.km, R.id.startstation,
						R.id.starttime, R.id.laststation, R.id.traincode,
						R.id.usedate });
		myresultlist.setAdapter(myadapter);
	}

	/**
	 * Created while the Activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views, which the worker thread in soapCallWebService must not.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 0: the lookup failed (no answer, or one that could not be read); the user is told
			// and the progress views are hidden.
			case 0:
				Toast.makeText(Truivel.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				pg_frame.setVisibility(View.INVISIBLE);
				pgb.setVisibility(View.GONE);
				break;
			// 0x123: the what value sent by soapCallWebService.
			case 0x123:
				// Reads myresult rather than msg.obj. The worker assigned the parsed list before
				// sending this message, so the new list is already in place.
				myadapter = new SimpleAdapter(Truivel.this, myresult,
						R.layout.item_layout, new String[] { "FirstStation",
								"ArriveStation", "ArriveTime", "KM",
								"StartStation", "StartTime", "LastStation",
								"TrainCode", "UseDate" }, new int[] {
								R.id.firststation, R.id.arrivestation,
								R.id.arrivetime, R.id.km, R.id.startstation,
								R.id.starttime, R.id.laststation,
								R.id.traincode, R.id.usedate });
				result_list.setAdapter(myadapter);
				// Hides both progress views once the list is shown.
				pg_frame.setVisibility(View.INVISIBLE);
				pgb.setVisibility(View.GONE);
			}
		}
	};

	private void soapCallWebService() {
		// The endpoint can be overridden with the cjy.trainURL system property; otherwise the
		// built-in address is used.
		final String wsdl = System.getProperty("cjy.trainURL", "http://webservice.webxml.com.cn/WebServices/TrainTimeWebService.asmx");
		final String nameSpace = "http://WebXml.com.cn/";
		final String method = "getStationAndTimeByStationName";
		// The SOAP action is the namespace followed directly by the method name, with no separator
		// added.
		final String SOAP_ACTION = nameSpace + method;
		final HttpTransportSE ht = new HttpTransportSE(wsdl);
		// Makes the transport keep the raw request and response text.
		ht.debug = true;
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject rpc = new SoapObject(nameSpace, method);
		String beginstation = beginEdit.getText().toString().trim();
		String endstation = endEdit.getText().toString().trim();
		// Parameter names must match what the service expects. The text fields were trimmed above
		// so stray spaces do not change the station names sent.
		rpc.addProperty("StartStation", beginstation);
		rpc.addProperty("ArriveStation", endstation);
		rpc.addProperty("UserID", "");
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;

		// Android does not allow network calls on the main thread, so the call runs on a new
		// thread and reports back only through handler.
		new Thread() {
			public void run() {
				try {
					// 调用
					ht.call(SOAP_ACTION, envelope);
					// A null response counts as a failed lookup.
					if (envelope.getResponse() != null) {

						SoapObject sresult = (SoapObject) envelope
								.getResponse();
						System.out.println(sresult);
						// 将Soapobject对象转换成List
						myresult = parseSoapObjectToList(sresult);
						Log.e("看看是啥?", sresult.toString());

						Message msg = new Message();
						// what 0x123 selects the success branch in handler.
						msg.what = 0x123;
						msg.obj = sresult;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(0);
					}

				} catch (SoapFault e) {
					e.printStackTrace();
					// Each failure path sends what 0, so the progress views are hidden and the
					// toast is shown whatever went wrong.
					handler.sendEmptyMessage(0);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/** 将SoapObject对象转换成List<Map<String,String>>集合 **/
	public List<Map<String, String>> parseSoapObjectToList(SoapObject so) {
		// A null argument yields an empty list.
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		if (so != null) {
			// The rows sit two levels down: property 1 of the response, then its property 0, whose
			// children are one SoapObject per train. A response with three trains gives a count of
			// 3 and three maps.
			SoapObject so1 = (SoapObject) so.getProperty(1);
			SoapObject so2 = (SoapObject) so1.getProperty(0);
			for (int i = 0; i < so2.getPropertyCount(); i++) {
				Map<String, String> kv = new HashMap<String, String>();
				SoapObject tempso = (SoapObject) so2.getProperty(i);
				// Each child is read by property name and each value converted with toString, so
				// every row must carry all nine fields.
				String TrainCode=tempso.getProperty("TrainCode").toString();
				String FirstStation=tempso.getProperty("FirstStation").toString();
				String LastStation=tempso.getProperty("LastStation").toString();
				String StartStation=tempso.getProperty("StartStation").toString();
				String StartTime=tempso.getProperty("StartTime").toString();
				String ArriveStation=tempso.getProperty("ArriveStation").toString();
				String ArriveTime=tempso.getProperty("ArriveTime").toString();
				String KM=tempso.getProperty("KM").toString();
				String UseDate=tempso.getProperty("UseDate").toString();
				kv.put("TrainCode",TrainCode );
				kv.put("FirstStation",FirstStation);
				kv.put("LastStation",LastStation);
				kv.put("StartStation",StartStation);
				kv.put("StartTime",StartTime);
				kv.put("ArriveStation",ArriveStation);
				kv.put("ArriveTime",ArriveTime);
				kv.put("KM",KM);
				kv.put("UseDate",UseDate);
				data.add(kv); // 添加到泛型集合中

			}
		}
		return data;
	}
}
