/*
 * Turns the fetch result into screen content on the thread that created this handler. A message
 * with what 1 dismisses the spinner, parses responseText as JSON, builds a city line and five day
 * summaries from the weatherinfo object, then downloads ten icons. Any other value dismisses the
 * spinner and shows an error toast. It reads and writes the activity's fields directly, so it
 * relies on the views bound in onCreate.
 */
package cn.solvetor.publicbicycle.weather;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

final class WeatherHandler extends Handler {

	final Weather activity;
	
	WeatherHandler(Weather weather){
		super();
		activity = weather;
	}

	@Override
	public final void handleMessage(Message message){
		super.handleMessage(message);
		// With 0 the spinner ends with a toast and the views are left as they are.
		if (message.what != 1 && activity.progressDialog != null){
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "网络连接错误", Toast.LENGTH_SHORT).show();
		}
		if (message.what == 1){
			activity.progressDialog.dismiss();
	        try {
	            // A missing key or malformed text throws and skips to the catch below. Icon codes
	            // assigned before the failure keep their new values, while later ones keep their
	            // old values.
	            JSONObject object = new JSONObject(activity.responseText);
	            JSONObject weatherObj = object.getJSONObject("weatherinfo");
	            
	            activity.cityInfo=new StringBuffer();
	            activity.cityInfo.append("地点:"+weatherObj.getString("city")+"  \n今天："+weatherObj.getString("week"));
	            
	            activity.todayInfo=new StringBuffer();
	            activity.todayInfo.append("今日天气:"+weatherObj.getString("weather1"));
	            activity.todayInfo.append("\n温度:"+weatherObj.getString("temp1"));
	            // Each day takes two icon codes in order: day one uses img1 and img2, and day five
	            // uses img9 and img10.
	            activity.iconCode1 = weatherObj.getString("img1");
	            activity.iconCode2 = weatherObj.getString("img2");
	            activity.todayInfo.append("\n风速:"+weatherObj.getString("wind1")+"    ");
	            
	            activity.tomorrowInfo =new StringBuffer();
	            activity.tomorrowInfo.append("明天天气:  "+weatherObj.getString("weather2"));
	            activity.tomorrowInfo.append("\n温度:"+weatherObj.getString("temp2"));
	            activity.iconCode3 = weatherObj.getString("img3");
	            activity.iconCode4 = weatherObj.getString("img4");
	            activity.tomorrowInfo.append("\n风速:"+weatherObj.getString("wind2")+"    ");
	            
	            activity.dayAfterInfo = new StringBuffer();
	            activity.dayAfterInfo.append("后天天气:  "+weatherObj.getString("weather3"));
	            activity.dayAfterInfo.append("\n温度:"+weatherObj.getString("temp3"));
	            activity.iconCode5 = weatherObj.getString("img5");
	            activity.iconCode6 = weatherObj.getString("img6");
	            activity.dayAfterInfo.append("\n风速:"+weatherObj.getString("wind3")+"    ");
	            
	            activity.fourthDayInfo = new StringBuffer();
	            activity.fourthDayInfo.append("第四天:  "+weatherObj.getString("weather4"));
	            activity.fourthDayInfo.append("\n温度:"+weatherObj.getString("temp4"));
	            activity.iconCode7 = weatherObj.getString("img7");
	            activity.iconCode8 = weatherObj.getString("img8");
	            activity.fourthDayInfo.append("\n风速:"+weatherObj.getString("wind4")+"    ");
	            
	            activity.fifthDayInfo = new StringBuffer();
	            activity.fifthDayInfo.append("第五天:  "+weatherObj.getString("weather5"));
	            activity.fifthDayInfo.append("\n温度:"+weatherObj.getString("temp5"));
	            activity.iconCode9 = weatherObj.getString("img9");
	            activity.iconCode10 = weatherObj.getString("img10");
	            activity.fifthDayInfo.append("\n风速:"+weatherObj.getString("wind5")+"    ");
	          
	            // Texts are set only after every key has been read, so a parse failure leaves all
	            // six text views unchanged.
	            activity.todayText.setText(activity.todayInfo);
	            activity.tomorrowText.setText(activity.tomorrowInfo);
	            activity.dayAfterText.setText(activity.dayAfterInfo);
	            activity.fourthDayText.setText(activity.fourthDayInfo);
	            activity.fifthDayText.setText(activity.fifthDayInfo);
	            activity.cityText.setText(activity.cityInfo);
	                    
	            }catch (Exception e) 
	            { e.printStackTrace(); }
	        // Runs even when parsing failed, using whatever icon codes the fields hold. Each
	        // downloadIcon call fetches over the network on this handler's thread, one after
	        // another. A failed download returns null, which leaves that image view without an
	        // image.
	        try {
       			activity.iconView1.setImageBitmap(Weather.downloadIcon(activity.iconCode1));
           		activity.iconView2.setImageBitmap(Weather.downloadIcon(activity.iconCode2));
           		activity.iconView3.setImageBitmap(Weather.downloadIcon(activity.iconCode3));
           		activity.iconView4.setImageBitmap(Weather.downloadIcon(activity.iconCode4));
           		activity.iconView5.setImageBitmap(Weather.downloadIcon(activity.iconCode5));
           		activity.iconView6.setImageBitmap(Weather.downloadIcon(activity.iconCode6));
           		activity.iconView7.setImageBitmap(Weather.downloadIcon(activity.iconCode7));
           		activity.iconView8.setImageBitmap(Weather.downloadIcon(activity.iconCode8));
           		activity.iconView9.setImageBitmap(Weather.downloadIcon(activity.iconCode9));
           		activity.iconView10.setImageBitmap(Weather.downloadIcon(activity.iconCode10));
	        }catch (Exception e) 
            { e.printStackTrace(); }
		}
	}
}
