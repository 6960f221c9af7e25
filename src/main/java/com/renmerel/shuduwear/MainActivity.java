/*
 * Shows a pager of shudu items on the watch, filling it first from ShuduCache and then from lists
 * that arrive as EventBus events. At startup, onCreate loads the cache and connects the wearable
 * client. onConnected then finds the first connected node on a background thread and sends it a
 * "/request-shudus" message. Events run on the main thread and go through updateShudus, which
 * changes the list it shares with the pager adapter. The favorite and detail requests reuse
 * sendMessage, which drops every message until the client is connected and a node id is known.
 */
package com.renmerel.shuduwear;

import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.ProgressSpinner;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renmerel.android.R;
import com.renmerel.shuduwear.event.ShuduSelectedEvent;
import com.renmerel.shuduwear.event.ShudusLoadedEvent;
import com.renmerel.shuduwear.event.ShudusUpdatedEvent;
import com.torsazo.android.common.ConnectionResult;
import com.torsazo.android.common.api.Result;
import com.torsazo.android.common.api.ResultCallback;
import com.torsazo.android.common.api.TorsazoApiClient;
import com.torsazo.android.wearable.Node;
import com.torsazo.android.wearable.NodeApi;
import com.torsazo.android.wearable.Wearable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends WearableActivity {

    private GridViewPager pager;
    private ShudusPagerAdapter adapter;
    /**
     * This is the same list instance the adapter is given in onCreate. updateShudus changes it in
     * place, so the adapter sees the new items after notifyDataSetChanged.
     */
    private List<WearableContract.Shudu> shudus;

    private TorsazoApiClient client;
    /**
     * Id of the first connected node, written on the background thread in requestNodeId.
     * sendMessage sends nothing while it is empty.
     */
    private String nodeId;
    private Gson gson;
    private ProgressSpinner progressSpinner;

    /**
     * Time of the last end-of-list hint. Starting at 0 makes the first hint show at once, because
     * the current time is far more than 5000 ms past 0.
     */
    private long lastToastTime = 0;


    /**
     * Shows cached items at once if there are any. Otherwise it shows the spinner, which stays up
     * until updateShudus or showInitError hides it.
     */
    private void loadCachedShudus() {
        List<WearableContract.Shudu> cachedShudus = ShuduCache.getInstance().getShudus();

        if (cachedShudus.size() > 0) {
            updateShudus(cachedShudus);
        } else {
            showProgress();
        }
    }

    /**
     * Sends msg as UTF-8 bytes to nodeId on a new thread, so callers on the main thread are not
     * held up, and waits at most 500 ms before handing the outcome to the callback. Until
     * initDataLayerApi has connected and requestNodeId has set nodeId, calls are only logged and
     * nothing is sent.
     */
    private void sendMessage(String path, String msg, final ResultCallback callback) {
        if (client == null || !client.isConnected() || TextUtils.isEmpty(nodeId)) {
            AppLog.log("无法执行消息发送");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Wearable.MessageApi
                        .sendMessage(client, nodeId, path, msg.getBytes(Charset.forName("UTF-8")))
                        .setResultCallback(callback, 500, TimeUnit.MILLISECONDS);

                AppLog.log("执行消息发送");
            }
        }).start();
    }

    /**
     * The isShown checks stop repeated calls from restarting the show animation or hiding the
     * spinner twice.
     */
    private void showProgress() {
        if (!progressSpinner.isShown()) progressSpinner.showWithAnimation();
    }

    private void hideProgress() {
        if (progressSpinner.isShown()) progressSpinner.hide();
    }

    /**
     * connect returns at once and the outcome arrives through the callbacks. Success goes on to
     * requestNodeId, and failure shows the init error toast.
     */
    private void initDataLayerApi() {
        AppLog.log("initDataLayerAPI");
        client = new TorsazoApiClient.Builder(this)
                .addConnectionCallbacks(new TorsazoApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnectionSuspended(int cause) {
                        // Only logs the cause with a description; nothing is retried.
                        switch (cause) {
                            case 1:
                                AppLog.log("onConnectionSuspended:" + cause + "=>A suspension cause informing that the service has been killed.");
                                break;

                            case 2:
                                AppLog.log("onConnectionSuspended:" + cause + "=>A suspension cause informing you that a peer device connection was lost.");
                                break;

                            default:
                                AppLog.log("onConnectionSuspended:" + cause + "=>default");
                                break;
                        }
                    }

                    @Override
                    public void onConnected(Bundle bundle) {
                        AppLog.log("onConnected");

                        requestNodeId();
                    }
                })
                .addOnConnectionFailedListener(new TorsazoApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        AppLog.log("onConnectionFailed");
                        showInitError();
                    }
                })
                .addApi(Wearable.API)
                .build();

        client.connect();
    }

    /**
     * await blocks, so the node lookup runs on its own thread. With several connected nodes, only
     * the first in the returned list is used. With none, the init error is shown and no list is
     * requested.
     */
    private void requestNodeId() {
        AppLog.log("initNodeId");
        new Thread(new Runnable() {
            @Override
            public void run() {
                NodeApi.GetConnectedNodesResult result = Wearable.NodeApi.getConnectedNodes(client).await();
                List<Node> nodes = result.getNodes();

                if (nodes != null && nodes.size() > 0) {
                    nodeId = nodes.get(0).getId();
                    AppLog.log(nodeId);

                    requestShuduList();
                } else {
                    AppLog.log("cannot get node info");
                    showInitError();
                }
            }
        }).start();
    }

    /**
     * The request has an empty body, and this callback only reports whether the send succeeded.
     * The list itself is applied when a ShudusLoadedEvent or ShudusUpdatedEvent reaches onEvent.
     */
    private void requestShuduList() {
        sendMessage("/request-shudus", "", new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.getStatus().isSuccess()) {
                    AppLog.log("request shudu list msg send success");
                } else {
                    AppLog.log("request shudu list msg send failed");
                    showInitError();
                }
            }
        });
    }

    /**
     * Posts to the UI thread, because the node-lookup thread calls it and the spinner and toast
     * need the main thread.
     */
    private void showInitError() {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                Toast.makeText(MainActivity.this, R.string.toast_init_data_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sends the item to the node as Gson JSON under "/request-favorite". The returned status
     * message is only logged.
     */
    public void requestFavorite(WearableContract.Shudu shudu) {
        sendMessage("/request-favorite", gson.toJson(shudu), new ResultCallback() {
            @Override
            public void onResult(Result result) {
                AppLog.log(result.getStatus().getStatusMessage());
            }
        });
    }

    /**
     * Replaces the contents rather than the list object, so the adapter keeps a valid reference.
     * The spinner is hidden only when the list was empty before, which happens on the first fill
     * after an empty cache. The pager is then asked to keep as many offscreen pages as there are
     * items, so with 7 items the count is 7.
     */
    public void updateShudus(List<WearableContract.Shudu> newShudus) {
        if (shudus.size() == 0) hideProgress();

        shudus.clear();
        shudus.addAll(newShudus);
        adapter.notifyDataSetChanged();
        pager.setOffscreenPageCount(newShudus.size());
    }

    /**
     * Asks the node to open its detail screen for this item, sent as Gson JSON. Only the status
     * message is logged.
     */
    public void requestStartDetailActivity(WearableContract.Shudu shudu) {
        sendMessage("/request-start-detail-activity", gson.toJson(shudu), new ResultCallback() {
            @Override
            public void onResult(Result result) {
                AppLog.log(result.getStatus().getStatusMessage());
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here lets the @Subscribe methods below receive events. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_main);
        setAmbientEnabled();

        // Created before the adapter, which holds this same list.
        shudus = new ArrayList<>();

        pager = (GridViewPager) findViewById(R.id.pager);
        progressSpinner = (ProgressSpinner) findViewById(R.id.progress_spinner);

        // The spinner expects color values, not resource ids
        int[] colors = new int[1];
        colors[0] = getResources().getColor(R.color.light_grey);
        progressSpinner.setColors(colors);
        // Starting hidden lets the isShown check in showProgress reveal the spinner when the cache
        // is empty.
        progressSpinner.hide();

        adapter = new ShudusPagerAdapter(this, shudus, getFragmentManager());
        pager.setAdapter(adapter);

        gson = new Gson();

        // This runs after the adapter and spinner exist, since both of its paths use them. Cached
        // items appear before the connection work in initDataLayerApi begins.
        loadCachedShudus();
        initDataLayerApi();

        pager.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Tells the adapter to lay pages out for a square screen unless the insets report
                // a round display.
                if (insets.isRound()) {
                    adapter.setSquareScreen(false);
                } else {
                    adapter.setSquareScreen(true);
                }

                return insets;
            }
        });

        pager.setOnPageChangeListener(new GridViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int row, int column, float rowOffset, float columnOffset, int rowOffsetPixels, int columnOffsetPixels) {
                // Hint at most every 5 seconds when pulling past the last item
                if (row == shudus.size() - 1 && rowOffsetPixels > 30) {
                    // The hint needs the last row pulled more than 30 px. Example: if the last
                    // hint was at 10000 ms, a pull at 13000 ms shows nothing, while one at 15001
                    // ms shows the toast and resets the time. With an empty list, size - 1 is -1,
                    // so no row matches.
                    if (System.currentTimeMillis() - lastToastTime > 5000) {
                        Toast.makeText(MainActivity.this, R.string.toast_when_no_more_item, Toast.LENGTH_SHORT).show();
                        lastToastTime = System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onPageSelected(int row, int column) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases the connection opened in initDataLayerApi.
        client.disconnect();
        AppLog.log("onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.log("onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log("onResume()");
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);

        // Closes the activity when the watch goes ambient instead of drawing an ambient view.
        finish();
    }

    /**
     * Runs on the main thread. An empty list here clears the pager, unlike an empty
     * ShudusLoadedEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ShudusUpdatedEvent event) {
        updateShudus(event.shudus);
    }

    /**
     * An empty loaded list counts as a failed init. The toast is shown, and any items already
     * displayed, such as cached ones, stay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShudusLoadedEvent event) {
        if (event.shudus.size() == 0) {
            showInitError();
        } else {
            updateShudus(event.shudus);
        }
    }

    /**
     * Forwards a selected item to the node as a detail request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ShuduSelectedEvent event) {
        requestStartDetailActivity(event.shudu);
    }
}
