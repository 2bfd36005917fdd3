/*
 * Turns server JSON responses into entity lists, single entities, maps and strings, and builds
 * small JSON request strings and image URLs. Most parsers follow one path: wrap the text in an
 * org.json JSONObject, take the array under the key "ds", serialize that array back to text, and
 * pass it to a new Gson with a type token for the target list. The class has no fields, and every
 * Gson-based method creates its own Gson, so calls share no state. Methods differ in how they
 * fail: some return an empty list, some return null, and some throw a RuntimeException, so each
 * caller must handle its own method's contract.
 */
package com.torterel.util;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torterel.entity.Charm;
import com.torterel.entity.ClassicLines;
import com.torterel.entity.Commentary;
import com.torterel.entity.ComplainType;
import com.torterel.entity.ComplaintInformation;
import com.torterel.entity.Dish;
import com.torterel.entity.EnjoyMsg;
import com.torterel.entity.FoodInfo;
import com.torterel.entity.GalleryType;
import com.torterel.entity.Guide;
import com.torterel.entity.Hotel;
import com.torterel.entity.Line;
import com.torterel.entity.Note;
import com.torterel.entity.Photo;
import com.torterel.entity.RecommenType;
import com.torterel.entity.Recommend;
import com.torterel.entity.Release;
import com.torterel.entity.Report;
import com.torterel.entity.Seller;
import com.torterel.entity.SmallTouristAttraction;
import com.torterel.entity.Speciality;
import com.torterel.entity.TouristAttraction;
import com.torterel.entity.TravelAgency;
import com.torterel.entity.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装JSON解析方法
 */
public class JSONHelper {

	/**
	 * 将服务端返回的String数组格式字符串 解析成实体对象的列表
	 * 
	 * @param  jsonData  服务端返回的JSON格式数据
	 * @param  entityClass  存放数据的实体类型
	 * @return List<T>
	 * 
	 */
	public static <T> List<T> parseBean(String jsonData, Class<T> entityClass) {
		// Created before parsing, so a missing "ds" key or malformed text (a JSONException) gives
		// the caller an empty list rather than null.
		List<T> list = new ArrayList<T>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			// A generic T cannot be captured by an anonymous TypeToken subclass, so the list type
			// is built at run time; for entityClass = Hotel.class this yields LinkedList<Hotel>.
			Type listType = TypeToken.getParameterized(LinkedList.class, entityClass).getType();
			Gson gson = new Gson();
			// Gson reads the re-serialized "ds" array; a response such as {"ds":[{...},{...}]}
			// becomes a two-element LinkedList, and {"ds":[]} becomes an empty one.
			LinkedList<T> parsed = gson.fromJson(jsonArray.toString(), listType);
			// Copies the parsed elements, in server order, into the ArrayList that is returned.
			for (Iterator<T> it = parsed.iterator(); it.hasNext();) {
				try {
					entityClass.newInstance();
					T element = it.next();
					list.add(element);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		} catch (JSONException e) {
			// Only JSONException is caught here; a Gson parsing error is a runtime exception and
			// reaches the caller.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 判断网络是否可用 。  不可用则提示并自动退出当前Activity
	 * @param activity
	 * @return boolean 网络是否可用
	 */
	public static boolean checkNet(Activity activity) {
		// Stays false unless an active network exists and reports itself available.
		boolean netSataus = false;
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which is why the null test
		// comes before isAvailable().
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			netSataus = true;
		} else {
			// When there is no network, the user sees a short toast and the calling activity is
			// finished, so callers should stop their own work when this returns false.
			Toast.makeText(activity.getApplicationContext(), "请先连接Internet！", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
		return netSataus;
	}
	
	/**
	 * 以 . 为分隔符分割字符串，取第一个
	 * 例:		输入:abcdefg.jpg
	 * 		输出: abcdefg
	 * @Title: splitInt 
	 * @param  str 需要拆分的字符串
	 * @return String 分割后的第一段
	 */
	public static String splitInt(String str) {
		// The regex "[.]" matches a literal dot, where a bare "." would match every character;
		// only the text before the first dot is kept, so "a.b.jpg" gives "a", ".jpg" gives an
		// empty string, and text with no dot comes back whole.
		return str.split("[.]")[0];
	}

	/**
	 * 封装一个json字符串
	 */
	public String parseToJSONString(String name, String aim) {
		// Values are inserted without escaping, so callers must pass text that has no quotes or
		// backslashes; ("u_id","7") gives {"u_id":"7"}.
		return "{\"" + name + "\":\"" + aim + "\"}";
	}

	/**
	 * 将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	 * 
	 * @param  jsonData  服务端返回的JSON格式数据
	 * @return List<Recommend>
	 */
	public List<Recommend> parseToRecommendList(String jsonData) {
		// Stays null when "ds" is missing or the text is not JSON, unlike the parsers that start
		// from an empty list.
		List<Recommend> list = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			// The anonymous subclass records ArrayList<Recommend> as its type argument, which
			// tells Gson the element type despite generic erasure.
			Type listType = new TypeToken<ArrayList<Recommend>>() {
			}.getType();
			Gson gson = new Gson();
			list = gson.fromJson(jsonArray.toString(), listType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}
	
	/**
	 * 将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	 * 
	 * @param  jsonData  服务端返回的JSON格式数据
	 * @return List<GalleryType>
	 */
	public List<GalleryType> parseToGalleryTypeList(String jsonData) {
		// Follows the same null-on-JSONException rule as parseToRecommendList, with GalleryType
		// elements.
		List<GalleryType> list = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<ArrayList<GalleryType>>() {
			}.getType();
			Gson gson = new Gson();
			list = gson.fromJson(jsonArray.toString(), listType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}
	
	
	
	
	/**
	 * Catches every Exception, not just JSONException, so Gson type errors also end in a null
	 * result instead of reaching the caller.
	 */
	public List<Line> parseToLineList(String jsonData){
		List<Line> list = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<ArrayList<Line>>() {
			}.getType();
			Gson gson = new Gson();
			list = gson.fromJson(jsonArray.toString(), listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	 * 
	 * @param  jsonData  服务端返回的JSON格式数据
	 * @return List<Guide>
	 */
	public List<Guide> parseGuide(String jsonData) {
		// Starts with an empty list, but a JSONException is rethrown unchecked rather than
		// returned as empty, so callers must catch it.
		List<Guide> list = new ArrayList<Guide>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<LinkedList<Guide>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<Guide> parsed = gson.fromJson(jsonArray.toString(),
					listType);
			// Copies Gson's LinkedList into the returned ArrayList, keeping server order.
			for (Iterator<Guide> it = parsed.iterator(); it.hasNext();) {
				Guide element = it.next();
				list.add(element);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// The new RuntimeException carries no cause, so the parse message survives only in the
			// printed stack trace.
			throw new RuntimeException();
		}

		return list;
	}
	
	
	
	
	
	
	/**
	 * Unlike most parsers here, this reads the whole input as a top-level JSON array with no "ds"
	 * wrapper, such as [{...},{...}]; any failure, including Gson errors, is caught and leaves the
	 * empty list.
	 */
	public List<ClassicLines> parseClassicLines(String jsonData){
		List<ClassicLines> list = new ArrayList<ClassicLines>();
		try {
			Type listType = new TypeToken<LinkedList<ClassicLines>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<ClassicLines> parsed = gson.fromJson(jsonData,
					listType);
			for (Iterator<ClassicLines> it = parsed.iterator(); it.hasNext();) {
				ClassicLines element = it.next();
				list.add(element);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	
	
	
	
	/**
	 * The parsed list is returned from inside the try block, so the empty list created here is
	 * overwritten on success and never returned on failure.
	 */
	public List<TouristAttraction> parseTouristAttraction(String jsonData){
		List<TouristAttraction> list = new ArrayList<TouristAttraction>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<ArrayList<TouristAttraction>>() {
			}.getType();
			Gson gson = new Gson();
			list = gson.fromJson(jsonArray.toString(), listType);
			return list;

		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, so any failed parse yields null.
		return null;
		
	}
	
	/**
		  将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	
	* 
	* @param  jsonData  服务端返回的JSON格式数据
	* @return List<EnjoyMsg>
	*/
	public List<EnjoyMsg> parseEnjoyMsg(String jsonData) {
		// Same contract as parseGuide: an empty "ds" gives an empty list, and a JSONException
		// becomes a RuntimeException with no cause.
		List<EnjoyMsg> list = new ArrayList<EnjoyMsg>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<LinkedList<EnjoyMsg>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<EnjoyMsg> parsed = gson.fromJson(jsonArray.toString(),
					listType);
			for (Iterator<EnjoyMsg> it = parsed.iterator(); it.hasNext();) {
				EnjoyMsg element = it.next();
				list.add(element);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}

		return list;

	}
	
	
	/**
	 * 将服务端返回的String数组格式字符串解析成嵌套的实体对象列表
	 * 
	 * @param jsonData 服务端返回的JSON数据
	 * @return List<Commentary>
	 * 
	 */
	public List<Commentary> parsecommMsg(String jsonData) {
		// Same contract as parseGuide, with Commentary elements; a JSONException becomes a
		// RuntimeException with no cause.
		List<Commentary> list = new ArrayList<Commentary>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<LinkedList<Commentary>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<Commentary> parsed = gson.fromJson(jsonArray.toString(),
					listType);
			for (Iterator<Commentary> it = parsed.iterator(); it.hasNext();) {
				Commentary element = it.next();
				list.add(element);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}

		return list;

	}

	/**
	 * 将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	 * 
	 * @param  jsonData  服务端返回的JSON格式数据
	 * @return List<Dish>，解析失败返回null
	 */
	public List<Dish> parseDish(String jsonData) {
		// An empty "ds" array gives an empty list, while a JSONException gives null, so a null
		// result always means the text could not be read.
		List<Dish> list = new ArrayList<Dish>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<LinkedList<Dish>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<Dish> parsed = gson.fromJson(jsonArray.toString(),
					listType);
			for (Iterator<Dish> it = parsed.iterator(); it.hasNext();) {
				Dish element = it.next();
				list.add(element);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return list;

	}
	
	
	
	/**
	 * 将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	 * 
	 * @param  jsonData  服务端返回的JSON格式数据
	 * @return List<ComplainType>
	 */
	public List<ComplainType> parseComplainType(String jsonData) {
		// A JSONException is printed and the empty list is still returned, so callers cannot tell
		// a failed parse from a response with no rows.
		List<ComplainType> list = new ArrayList<ComplainType>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<LinkedList<ComplainType>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<ComplainType> parsed = gson.fromJson(jsonArray.toString(),
					listType);
			for (Iterator<ComplainType> it = parsed.iterator(); it.hasNext();) {
				ComplainType element = it.next();
				list.add(element);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;

	}
	
	
	/**
	 * 将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	 * 
	 * @param  jsonData 服务端返回的JSON格式数据
	 * @return List<ComplaintInformation>
	 */
	public List<ComplaintInformation> parseComplainInformation(String jsonData) {
		// Same empty-list-on-JSONException contract as parseComplainType.
		List<ComplaintInformation> list = new ArrayList<ComplaintInformation>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<LinkedList<ComplaintInformation>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<ComplaintInformation> parsed = gson.fromJson(jsonArray.toString(),
					listType);
			for (Iterator<ComplaintInformation> it = parsed.iterator(); it.hasNext();) {
				ComplaintInformation element = it.next();
				list.add(element);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;

	}
	
	
	
	/**
	 * 将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	 * 
	 * @param  jsonData  服务端返回的JSON格式数据
	 * @return List<RecommenType>
	 */
	public List<RecommenType> parseRecommenType(String jsonData) {
		// Same empty-list-on-JSONException contract as parseComplainType.
		List<RecommenType> list = new ArrayList<RecommenType>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<LinkedList<RecommenType>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<RecommenType> parsed = gson.fromJson(jsonArray.toString(),
					listType);
			for (Iterator<RecommenType> it = parsed.iterator(); it.hasNext();) {
				RecommenType element = it.next();
				list.add(element);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;

	}
	
	
	
	
	
	
	
	
	/**
	 * 将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	 * 
	 * @param  jsonData  服务端返回的JSON格式数据
	 * @return List<SmallTouristAttraction>
	 */
	public List<SmallTouristAttraction> parseSmallTourist(String jsonData) {
		// Same empty-list-on-JSONException contract as parseComplainType.
		List<SmallTouristAttraction> list = new ArrayList<SmallTouristAttraction>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<LinkedList<SmallTouristAttraction>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<SmallTouristAttraction> parsed = gson.fromJson(jsonArray.toString(),
					listType);
			for (Iterator<SmallTouristAttraction> it = parsed.iterator(); it.hasNext();) {
				SmallTouristAttraction element = it.next();
				list.add(element);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;

	}

	
	
	
	
	/**
	 * 将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	 * 
	 * @param  jsonData  服务端返回的JSON格式数据
	 * @return List<Speciality>，解析失败返回null
	 */
	public List<Speciality> parseSpeciality(String jsonData) {
		// Returns null on JSONException, like parseDish, so an empty list here means the server
		// sent no rows.
		List<Speciality> list = new ArrayList<Speciality>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<LinkedList<Speciality>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<Speciality> parsed = gson.fromJson(jsonArray.toString(),
					listType);
			for (Iterator<Speciality> it = parsed.iterator(); it.hasNext();) {
				Speciality element = it.next();
				list.add(element);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return list;

	}
	
	
	
	
	/**
	 * 将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	 * 
	 * @param  jsonData  服务端返回的JSON格式数据
	 * @return List<Seller>
	 */
	public List<Seller> parseSeller(String jsonData) {
		// Same empty-list-on-JSONException contract as parseComplainType.
		List<Seller> list = new ArrayList<Seller>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<LinkedList<Seller>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<Seller> parsed = gson.fromJson(jsonArray.toString(),
					listType);
			for (Iterator<Seller> it = parsed.iterator(); it.hasNext();) {
				Seller element = it.next();
				list.add(element);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;

	}
	
	
	
	
	
	/**
	 * 将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	 * 
	 * @param  jsonData  服务端返回的JSON格式数据
	 * @return List<TravelAgency>，解析失败返回null
	 */
	public List<TravelAgency> parseTravelAgency(String jsonData) {
		// Returns null on JSONException, like parseDish.
		List<TravelAgency> list = new ArrayList<TravelAgency>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<LinkedList<TravelAgency>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<TravelAgency> parsed = gson.fromJson(jsonArray.toString(),
					listType);
			for (Iterator<TravelAgency> it = parsed.iterator(); it.hasNext();) {
				TravelAgency element = it.next();
				list.add(element);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return list;

	}
	
	
	
	
	
	/**
	 * 将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	 * 
	 * @param  jsonData  服务端返回的JSON格式数据
	 * @return List<FoodInfo>，解析失败返回null
	 */
	public List<FoodInfo> parseFoodInfo(String jsonData) {
		// The list is returned from inside the try block, so the fall-through after a
		// JSONException returns null instead.
		List<FoodInfo> list = new ArrayList<FoodInfo>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<LinkedList<FoodInfo>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<FoodInfo> parsed = gson.fromJson(jsonArray.toString(),
					listType);
			for (Iterator<FoodInfo> it = parsed.iterator(); it.hasNext();) {
				FoodInfo element = it.next();
				list.add(element);
			}
			return list;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;

	}
	
	

	/**
	 * 将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	 * 
	 * @param  jsonData  服务端返回的JSON格式数据
	 * @return List<Hotel>
	 */
	public List<Hotel> parseToHotelList(String jsonData) {
		// Reads the same Hotel data as parseHotel but returns Gson's ArrayList directly and gives
		// null, not an empty list, on JSONException.
		List<Hotel> list = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<ArrayList<Hotel>>() {
			}.getType();
			Gson gson = new Gson();
			list = gson.fromJson(jsonArray.toString(), listType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * 将服务端返回的String数组格式字符串 解析成嵌套的实体对象的列表
	 * 
	 * @param  jsonData  服务端返回的JSON格式数据
	 * @return List<Hotel>
	 */
	
	public List<Hotel> parseHotel(String jsonData) {
		// Returns the empty list on JSONException, unlike parseToHotelList.
		List<Hotel> list = new ArrayList<Hotel>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<LinkedList<Hotel>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<Hotel> parsed = gson.fromJson(jsonArray.toString(),
					listType);
			for (Iterator<Hotel> it = parsed.iterator(); it.hasNext();) {
				Hotel element = it.next();
				list.add(element);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * 解析json对象，并放入到map中
	 * @param jsonData
	 * @return
	 */
	public Map<String, Object> parseBeanToMap(String jsonData) {
		// Only the first row of "ds" is converted; if the array is empty, get(0) throws a
		// JSONException, which is caught, so null is returned.
		Map<String,Object> map = null;
		try {
			// Prints the raw response to standard output on every call.
			System.out.println(jsonData);
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			JSONObject firstRow = (JSONObject)jsonArray.get(0);
			// 解析
			Gson gson = new Gson();
			
			Type type = new TypeToken<Map<String,Object>>(){}.getType();
			// With Map<String,Object> as the target, Gson reads JSON numbers as Double, so a field
			// sent as 5 comes back as 5.0 and nested objects come back as maps.
			map = gson.fromJson(firstRow.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;

	}
	
	/**
	 * Converts the whole top-level object rather than the "ds" array; building the JSONObject
	 * first makes text that is not a JSON object fail with a JSONException, which yields null.
	 */
	public Map<String, Object> parseObjectToMap(String jsonData) {
		Map<String,Object> map = null;
		try {
			System.out.println(jsonData);
			JSONObject json = new JSONObject(jsonData);
			// 解析
			Gson gson = new Gson();
			
			Type type = new TypeToken<Map<String,Object>>(){}.getType();
			map = gson.fromJson(json.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;

	}
	/**
	 * Takes the first User in "ds"; if the array is empty, userList.get(0) throws, and that
	 * failure, like any other, is wrapped in a RuntimeException that keeps its cause.
	 */
	public User parseJSONToUser(String jsonData){
		User user = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Gson gson = new Gson();
			User[] users = gson.fromJson(jsonArray.toString(),
					User[].class);
			List<User> userList = Arrays.asList(users);
			user = userList.get(0);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return user;
	}
	
	/**
	 * Catches every exception and returns null on failure; on success the filled list is returned
	 * from inside the try block.
	 */
	public List<Note> parseNote(String jsonData) {
		List<Note> list = new ArrayList<Note>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<LinkedList<Note>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<Note> parsed = gson.fromJson(jsonArray.toString(),
					listType);
			for (Iterator<Note> it = parsed.iterator(); it.hasNext();) {
				Note element = it.next();
				list.add(element);
			}
			return list;

		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}
	/**
	 * Returns the first Note in "ds"; only JSONException is wrapped, so an index exception from an
	 * empty array reaches the caller unwrapped.
	 */
	public Note parseJsonToNote(String strResult) {
		try {
			JSONObject json = new JSONObject(strResult);
			JSONArray jsonArray = json.getJSONArray("ds");
			Gson gson = new Gson();
			Note[] notes = gson.fromJson(jsonArray.toString(),
					Note[].class);
			List<Note> noteList = Arrays.asList(notes);
			return noteList.get(0);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	/**
	 * Reads the whole text as one Release object with no "ds" unwrapping; any Gson failure is
	 * rethrown as a RuntimeException with no cause.
	 */
	public Release parseJsonToRelease(String jsonData)throws  RuntimeException{
		Gson gson = new Gson();
		try {
			return gson.fromJson(jsonData,Release.class);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
	}
	
	/**
	 * A generic counterpart of parseBean that builds ArrayList<entityClass> at run time and
	 * returns Gson's list directly, or null on JSONException.
	 */
	public <T>List<T> parseJsonToList(String jsonData, Class<T> entityClass){
		List<T> list = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = TypeToken.getParameterized(ArrayList.class, entityClass).getType();
			Gson gson = new Gson();
			list = gson.fromJson(jsonArray.toString(), listType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns Gson's list directly, or null when "ds" is missing or the text is not JSON.
	 */
	public List<Report> parseReportList(String jsonData) {
		List<Report> list = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<ArrayList<Report>>() {
			}.getType();
			Gson gson = new Gson();
			list = gson.fromJson(jsonArray.toString(), listType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same null-on-JSONException contract as parseReportList, with Photo elements.
	 */
	public List<Photo> parsePhoto(String jsonData) {
		List<Photo> list = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<ArrayList<Photo>>() {
			}.getType();
			Gson gson = new Gson();
			list = gson.fromJson(jsonArray.toString(), listType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 将Map转换成json字符串
	 * @param map
	 * @return
	 */
	public String parseMapToJSONString(Map<String, Object> map){
		// Every value is quoted after String.valueOf, so {age=3, ok=true} gives
		// {"age":"3","ok":"true"} and a null value gives "null" in quotes; key order follows the
		// map's iteration order, and nothing is escaped.
		String jsonString = "{";
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = String.valueOf(entry.getValue());
			jsonString += "\""+key+"\":\""+value+"\",";
		}
		// 去掉末尾多余的逗号
		if (jsonString.endsWith(",")) {
			jsonString = jsonString.substring(0,jsonString.length()-1);
		}
		jsonString += "}";
		System.out.println(jsonString);
		return jsonString;
	}
	/**
	 * 获取服务器图片地址
	 * 
	 * @param url 以 / 开头的相对路径
	 * @return String
	 */
	public String parseImageUrl(String url) {
		// Logs the input and the result on Android's error log.
		Log.e("22123313", url);
		// substring(1) drops the first character, which the javadoc says is '/', before the result
		// is appended to WebServiceHelper.appURL; "/img/a.jpg" becomes appURL followed by
		// "img/a.jpg".
		String ss = WebServiceHelper.appURL + url.substring(1); 
		Log.e("000101000", ss);
		return ss;
	}
	/**
	 * 获取photo的地址（扩展名替换为png）
	 */
	public String parseImageUrlForPhoto(String url){
		// index points just past the last dot, so "/p/a.jpg" becomes "/p/a." plus "png", which
		// gives "/p/a.png"; the leading character is then dropped as in parseImageUrl.
		int index = url.lastIndexOf(".") + 1;
		String s = url.substring(0,index)+"png";
		return WebServiceHelper.appURL + s.substring(1);
	}
	
	
	/**
	 * 解析Json数据（返回一行字段）
	 * 
	 * @param strResult
	 * @return
	 */
	public static String parseJson(String strResult) {
		// Here "ds" must be a single object, not an array; if either key is missing or the text is
		// not JSON, the JSONException is caught and null is returned.
		String freName=null;
		try {
			JSONObject jsonObj = new JSONObject(strResult);
			JSONObject jsonObjs = jsonObj.getJSONObject("ds");
			freName = jsonObjs.getString("fre_name");
		} catch (JSONException e) {
			System.out.println("Json parse error");
			e.printStackTrace();
		}
		return freName;
	}
	
	/**
	 * 将JSON对象数组中的 fre_name 取出为字符串列表
	 * 
	 * @param strResult
	 * @return
	 */
	public static List<String> parseJsonMulti(String strResult) {
		// Collects fre_name from each element of "ds" in order; a single element that lacks the
		// key makes the whole result null.
		try {
			JSONObject userJsonObject = new JSONObject(strResult);
			JSONArray jsonObjs = userJsonObject.getJSONArray("ds");
			List<String> mapList = new ArrayList<String>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
				mapList.add(jsonObj.getString("fre_name"));
			}
			return mapList;
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 将json对象数组 转为三层List(Map封装)
	 * 
	 * @param strResult
	 * @return
	 */
	public List<List<Map<String,String>>> parseJsonNoteList(String strResult){
		// Each note becomes a list of four single-entry maps in a fixed order (n_Id, n_title,
		// n_image, u_identification), so callers read by position, for example
		// listmaps.get(i).get(1).get("n_title").
		try{
			JSONObject userJsonObject = new JSONObject(strResult);
			JSONArray jsonObjs = userJsonObject.getJSONArray("ds");
			List<List<Map<String, String>>> listmaps = new ArrayList<List<Map<String, String>>>();
			for(int i = 0;i <jsonObjs.length();i++){
				JSONObject jsonObj = (JSONObject)jsonObjs.opt(i);
				List<Map<String,String>> listmap = new ArrayList<Map<String,String>>();
				Map<String,String> map = new HashMap<String,String>();   
				map.put("n_Id", jsonObj.getString("n_Id"));
				Map<String,String> map1 = new HashMap<String,String>();   
				map1.put("n_title", jsonObj.getString("n_title"));
				Map<String,String> map2 = new HashMap<String,String>();   
				map2.put("n_image", jsonObj.getString("n_image"));
				Map<String,String> map3 = new HashMap<String,String>();   
				map3.put("u_identification", jsonObj.getString("u_identification"));
				listmap.add(map);
				listmap.add(map1);
				listmap.add(map2);
				listmap.add(map3);
				listmaps.add(listmap);
			}
			return listmaps;
		}catch(JSONException e){
			// A missing field in any element discards all rows and returns null.
			System.out.println("JSON数据转换出错 !");
			e.printStackTrace();
		}
		return null;	
	}
	
	/**
	 * 将JSON对象数组的字段放入一个Map（后面的元素覆盖前面的）
	 * 
	 * @param strResult
	 * @return
	 */
	public Map<String, String> parseJsonNoteById(String strResult) {
		// Every element writes the same four keys, so when there are several rows only the last
		// row's values remain; an empty "ds" array gives an empty map.
		try {
			JSONObject jsonObj = new JSONObject(strResult);
			JSONArray jsonObjs = jsonObj.getJSONArray("ds");
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				JSONObject jsonObj1 = (JSONObject) jsonObjs.opt(i);
				map.put("n_Id", jsonObj1.getString("n_Id"));
				map.put("n_title", jsonObj1.getString("n_title"));
				map.put("n_message", jsonObj1.getString("n_message"));
				map.put("n_image", jsonObj1.getString("n_image"));
			}
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads the same Dish data as parseDish but returns Gson's ArrayList directly, or null on
	 * JSONException.
	 */
	public  List<Dish> parseStringToDeliciousList(String jsonData){
		List<Dish> list = null;
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("ds");
			Type listType = new TypeToken<ArrayList<Dish>>() {
			}.getType();
			Gson gson = new Gson();
			list = gson.fromJson(jsonArray.toString(), listType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
		
		/**
		 * Returns the first Charm in "ds" and gives null on JSONException; if the array is empty,
		 * charms[0] throws ArrayIndexOutOfBoundsException, which is not caught here.
		 */
		public Charm parseJsonToCharm(String jsonData){
			Charm charm = null;
			try {
				JSONObject json = new JSONObject(jsonData);
				JSONArray jsonArray = json.getJSONArray("ds");
				Gson gson = new Gson();
				Charm[] charms = gson.fromJson(jsonArray.toString(),
						Charm[].class);
				charm = charms[0];
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return charm;
		}
}
