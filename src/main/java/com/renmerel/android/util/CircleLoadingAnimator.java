/*
 * Fades the dots of a loading indicator in turn. A background thread posts a step index every 200
 * ms to a Handler, which sets each dot's background alpha on the handler's thread. start launches
 * the thread and stop clears the shared running flag. After the loop ends, the thread sends a
 * final message that restores every dot to opaque.
 */
package com.renmerel.android.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.renmerel.android.R;

public class CircleLoadingAnimator {

    /**
     * Only the first dotCount entries of dotIds are animated or restored.
     */
    private int dotCount = 4;

    private int[] dotIds = new int[] {R.id.yuan0, R.id.yuan1, R.id.yuan2, R.id.yuan3,
            R.id.yuan4};

    private View view;

    /**
     * Built with no Looper argument, so it is bound to the thread that constructs this animator.
     * That must be the UI thread for the view updates to be allowed.
     */
    private Handler handler = new Handler() {

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            int iterateIndex = msg.what;

            // 88 is the message the worker sends after its loop ends. Any other value is a step
            // index from 0 to dotCount - 1.
            if (iterateIndex == 88) {

                // 停止后全部恢复为不透明
                for (int i = 0; i < dotCount; i++) {

                    ImageView currentImageView = (ImageView) view.findViewById(dotIds[i]);

                    currentImageView.getBackground().setAlpha(255);
                }

            }else {

                // 逐个淡出

                for (int i = 0; i < dotCount; i++) {

                    ImageView currentImageView = (ImageView) view.findViewById(dotIds[i]);


                    // The current dot gets alpha 0 and each later dot gets 63 more. Earlier dots
                    // wrap around near full opacity. For step 1 the four dots get 255, 0, 63, 126;
                    // for step 3 they get 129, 192, 255, 0.
                    int alpha = i - iterateIndex < 0 ? (i - iterateIndex + 1) * 63  + 255 : (i - iterateIndex) * 63;

                    // mutate gives this view its own drawable state, so the alpha change does not
                    // spread to other views that share the same background drawable.
                    currentImageView.getBackground().mutate().setAlpha(alpha);

                }
            }

        }
    };

    private boolean running;

    private Runnable animationTask = new Runnable() {

        @Override
        public void run() {

            // 动画设置为无限循环
            while (running) {

                // 逐个淡出，淡出一个后睡眠一段时间
                for (int i = 0; i < dotCount; i++) {

                    Message msg = new Message();

                    msg.what = i;

                    handler.sendMessage(msg);

                    try {

                        Thread.sleep(200);

                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }

                }

            }

            handler.sendEmptyMessage(88);
        }
    };

    public CircleLoadingAnimator(View view) {

        this.view = view;
    }

    /**
     * 原生自定义控件实现动画
     */

    public void start() {

        running = true;

        new Thread(animationTask).start();
    }

    public void stop() {

        running = false;
    }

}
