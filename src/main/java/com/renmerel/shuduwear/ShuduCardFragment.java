/*
 * Builds one card fragment per number, with the number and the screen shape kept in the arguments
 * Bundle. onCreateView reads them back, pads cards on round screens and fills the title and text.
 * A tap on the card posts a ShuduSelectedEvent on the default EventBus, and the favourite button
 * is handed to the hosting MainActivity.
 */
package com.renmerel.shuduwear;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmerel.android.R;
import com.renmerel.shuduwear.event.ShuduSelectedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A number as a card: a tap selects it (MainActivity opens it on the phone), the favourite button
 * asks the phone to keep it.
 */
public class ShuduCardFragment extends Fragment {

    private static final String ARG_SHUDU = "shudu";
    private static final String ARG_SQUARE = "square";

    /**
     * Uses arguments instead of fields because Android recreates fragments with the empty
     * constructor and restores only the Bundle.
     */
    public static ShuduCardFragment create(WearableContract.Shudu shudu, boolean squareScreen) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SHUDU, shudu);
        args.putBoolean(ARG_SQUARE, squareScreen);
        ShuduCardFragment fragment = new ShuduCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final WearableContract.Shudu shudu = (WearableContract.Shudu) getArguments().getSerializable(ARG_SHUDU);
        View card = inflater.inflate(R.layout.shudu_card, container, false);
        if (!getArguments().getBoolean(ARG_SQUARE)) {
            // 24 dp in pixels: at density 1.5 that is 36 px on every side. Square cards keep the
            // layout's own padding.
            int margin = (int) (24 * getResources().getDisplayMetrics().density);
            card.setPadding(margin, margin, margin, margin);
        }

        // A null suffix would otherwise print as the word null. For number 42 with no suffix, the
        // title is "42 " with a trailing space.
        String suffix = shudu.getSuffix() == null ? "" : shudu.getSuffix();
        ((TextView) card.findViewById(R.id.card_title)).setText(shudu.getNumber() + " " + suffix);
        ((TextView) card.findViewById(R.id.card_content)).setText(shudu.getContent());

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts the event; whatever subscriber is registered on the default bus
                // decides what happens next.
                EventBus.getDefault().post(new ShuduSelectedEvent(shudu));
            }
        });
        // The handler casts the host to MainActivity, so this fragment must be hosted by
        // MainActivity or a tap throws ClassCastException.
        card.findViewById(R.id.card_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).requestFavorite(shudu);
            }
        });
        return card;
    }
}
