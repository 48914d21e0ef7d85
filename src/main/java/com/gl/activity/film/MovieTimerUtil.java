/*
 * Runs a fifteen-minute payment countdown on a button. orderPayTimer starts a java.util.Timer that
 * posts message 1 every second to a Handler, where tempTime is decremented and written onto the
 * button. When 60 seconds remain a one-minute notice appears. At zero the timer stops and a dialog
 * finishes the hosting activity, so the context must be an Activity. clearData must be called to
 * stop the ticks.
 */
package com.gl.activity.film;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.brivolix.shakemoment.R;

import java.util.Timer;
import java.util.TimerTask;

public class MovieTimerUtil {
  private static final int ORDERTIMER = 15 * 60;
  private static final int SECONDS = 60;
  private Context context;
  /**
   * Bound to the Looper of the thread that creates this object, so ticks from the Timer thread are
   * handled there and can touch views.
   */
  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 1:
        if (tempTime == 0) {
          temp_btn.setText("确认支付");
          clearData();
          timeOutDialog();
        } else {
          // The check comes before the decrement, so the tick that finds 60 shows the notice and
          // then displays 59.
          if (tempTime == SECONDS) {
            promptLeftOneMinute();
          }
          tempTime--;
          // 在按钮上显示剩余时间
          temp_btn.setText("确认支付" + getTime(tempTime));
        }
        break;

      default:
        break;
      }
    }
  };
  private Button temp_btn;;
  private Timer timer;
  /**
   * Seconds left, counting down from 900; exposed through getLeftTime.
   */
  private int tempTime;
  private AlertDialog alertDialog;
  private AlertDialog timeOutDialog;

  public MovieTimerUtil(Context context) {
    this.context = context;

  }

  private void promptLeftOneMinute() {
    alertDialog = new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(R.string.left_one_minute).setPositiveButton("确定",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            alertDialog.dismiss();
          }
        }).create();
    if (!alertDialog.isShowing()) {
      alertDialog.show();
    }

  }

  private void timeOutDialog() {
    // Built once and reused. Both the button and any dismissal finish the activity, so the timeout
    // always ends the page.
    if (timeOutDialog == null) {
      timeOutDialog = new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(R.string.order_timeout_message)
          .setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
              ((Activity) context).finish();
            }
          }).create();
      timeOutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
          ((Activity) context).finish();
        }
      });

    }
    if (!timeOutDialog.isShowing()) {
      timeOutDialog.show();
    }

  }

  /**
   * Stops and discards the timer and closes the one-minute notice; the timeout dialog is left
   * alone.
   */
  public void clearData() {
    temp_btn = null;
    if (timer != null) {
      timer.cancel();
      timer.purge();
      timer = null;
    }

    if (alertDialog != null && alertDialog.isShowing()) {
      alertDialog.dismiss();
    }
    alertDialog = null;
  }

  public int getLeftTime() {
    return tempTime;
  }

  /**
   * Converts seconds to minutes and seconds; 125 gives "(2分5秒)" and 45 gives "(0分45秒)".
   */
  public String getTime(int time) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("(");
    int minute = 0;
    int second = 0;
    if (time >= SECONDS) {
      minute = time / SECONDS;
      second = time % SECONDS;
      stringBuilder.append(minute + "分" + second + "秒)");
    } else {
      stringBuilder.append("0分" + time + "秒)");
    }
    return stringBuilder.toString();
  }

  public void orderPayTimer(Button button) {
    tempTime = ORDERTIMER;
    temp_btn = button;
    timer = new Timer();
    // 计时器 -- 立即开始,时间间隔1秒
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        handler.sendEmptyMessage(1);
      }
    }, 0, 1000);
  }



}
