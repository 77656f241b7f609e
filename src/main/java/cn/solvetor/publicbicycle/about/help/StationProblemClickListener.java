/*
 * Handles the add-problem screen. Every click first sets result code 1, so ListViewShow reloads
 * its list on return; then back finishes the screen and confirm submits the trimmed text. A submit
 * needs non-blank text and a successful owner.connect(). It sends one UTF request and reads one
 * reply into owner.response. It then finishes the screen whether or not the success tag came back.
 */
package cn.solvetor.publicbicycle.about.help;

import android.view.View;
import android.widget.Toast;

import cn.solvetor.publicbicycle.R;

import java.io.IOException;

final class StationProblemClickListener implements View.OnClickListener
{
	final stationProblem owner;

	StationProblemClickListener(stationProblem stationProblem)
	{
		this.owner = stationProblem;
	}

	@Override
	public final void onClick(View v)
	{
		// Set before the switch, so even the back button reports 1.
		owner.setResult(1);

		switch (v.getId())

		{
		case R.id.help_addhelp_returnback:
			owner.finish();
			break;

		case R.id.add_ok:

			if ("".equals(owner.contentInput.getText().toString().trim()))
			{
				Toast.makeText(owner, "你没有熟人问题的内容", Toast.LENGTH_SHORT).show();

			}

			else
			{
				// 连接网络
				owner.connect();

				if (owner.connected)// 只有连接成功的时候才发送数据
				{
					/***********************************向服务器发送数据并拿到服务器返回的信息***************************************/
					// 发送数据
					String msg_connect = "<#add_problem#>" + owner.contentInput.getText().toString().trim();

					try
					{
						owner.output.writeUTF(msg_connect); // 向服务器发送数据
						owner.response = owner.input.readUTF();// 拿到从服务器返回来的数据
						owner.socket.close();
					}
					catch (IOException e)
					{
						Toast.makeText(owner, "网络连接异常", Toast.LENGTH_SHORT).show();
					}
					/***********************************向服务器发送数据并拿到服务器返回的信息***************************************/
					if (owner.response != null && owner.response.startsWith("<#add_problem_OK#>"))// 成功
					{
						Toast.makeText(owner, "您的输入的问题已提交", Toast.LENGTH_SHORT).show();
					}

					// Reached only after a connection was made; when connect() fails, the screen
					// stays open with the connection toast shown.
					owner.finish();
				}
			}

			break;

		default:

			break;
		}

	}
}
