/*
 * Click listener that closes the Weather activity it was given, by calling its finish method on
 * every click.
 */
package cn.solvetor.publicbicycle.weather;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  final Weather activity;

  FinishClickListener(Weather weather)
  {
    super();
    activity = weather;
  }

  @Override
  public final void onClick(View view)
  {
         activity.finish();
  }
}
