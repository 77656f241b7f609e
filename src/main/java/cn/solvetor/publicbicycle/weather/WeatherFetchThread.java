/*
 * Background thread that downloads the forecast text into the activity's responseText. It reports
 * through the activity's handler, with what 1 for a non-empty result and 0 otherwise.
 */
package cn.solvetor.publicbicycle.weather;

import android.os.Message;

final class WeatherFetchThread extends Thread
{

  final Weather activity;

  WeatherFetchThread(Weather weather)
  {
    super();
    activity = weather;
  }

  @Override
  public final void run()
  {
    super.run();
    // A new Message has what 0, so an exception thrown before what is set still reports failure.
    Message message = new Message();
    try
    {
    activity.weatherUrl = System.getProperty("weather.server", "http://m.weather.com.cn") + "/data/101190301.html";
      activity.responseText = new HttpTextFetcher().fetchText(activity.weatherUrl, activity);
      if (!"".equals(activity.responseText))
        message.what = 1;
      else
        message.what = 0;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    this.activity.handler.sendMessage(message);
  }
}
