/*
 * Shows one dialog that asks the user either to rate the app or to share it, depending on the tag
 * it was shown with. A counter read from the "counterValue" preferences picks one of three titles,
 * and in rate mode one of three animated images. The main button starts the matching intent from
 * Utils, and the other button closes the dialog.
 */
package com.dorsaro.sindhitipno.Fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorsaro.sindhitipno.R;
import com.dorsaro.sindhitipno.Utils;

public class RateUsFragment extends DialogFragment {
    View view;
    ImageView imageView;
    Button rateNow, remindMeLater;
    TextView dialogDescription;
    Dialog dialog;

    public RateUsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rate_us_dialog, container);
        imageView = view.findViewById(R.id.image_view);
        rateNow = view.findViewById(R.id.rate_now_btn);
        remindMeLater = view.findViewById(R.id.remind_me_later_btn);
        dialogDescription = view.findViewById(R.id.rate_us_content_tv);
        dialog = getDialog();

        // The tag given to show() sets the mode: exactly "ShareAppDialog" selects sharing, and any
        // other tag selects rating.
        final String dialogName = getTag();

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("counterValue", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored. Only stored values 1, 2 and 3 (counter - 1 equal
        // to 0, 1 or 2) set a title. Any other value leaves the dialog untitled and, in rate mode,
        // leaves the image as the layout gives it.
        int counter = sharedPreferences.getInt("rateCounter", 0);

        if (dialogName.equals("ShareAppDialog")) {
            if (counter - 1 == 0) {
                dialog.setTitle(R.string.share_app_title_1);
            } else if (counter - 1 == 1) {
                dialog.setTitle(R.string.share_app_title_2);
            } else if (counter - 1 == 2) {
                dialog.setTitle(R.string.share_app_title_3);
            }
            // Share mode uses one fixed icon whatever the counter is.
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.dialog_share_icon));
            dialogDescription.setText(R.string.share_app_description);
            rateNow.setText(getResources().getString(R.string.share_now));

        } else {
            if (counter - 1 == 0) {
                // Glide loads the animated drawable so it plays in the ImageView. For example, a
                // stored counter of 2 gives counter - 1 = 1, which selects the second image and
                // rate_us_title_2.
                Glide.with(this).load(R.drawable.dev_animated_gif).into(imageView);
                dialog.setTitle(R.string.rate_us_title_1);
            } else if (counter - 1 == 1) {
                Glide.with(this).load(R.drawable.dev_aniamted_gif_1).into(imageView);
                dialog.setTitle(R.string.rate_us_title_2);
            } else if (counter - 1 == 2) {
                Glide.with(this).load(R.drawable.dev_gif).into(imageView);
                dialog.setTitle(R.string.rate_us_title_3);
            }

            dialogDescription.setText(R.string.rate_us_description);
            rateNow.setText(getResources().getString(R.string.rate_now));
        }

        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag captured above decides which intent runs. The dialog stays open after
                // the intent starts.
                if(dialogName.equals("ShareAppDialog")){
                    Utils.callInviteIntent(getActivity());
                }else{
                    Utils.callRateUsIntent(getActivity());
                }
            }
        });

        remindMeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses through the Dialog taken from getDialog() when the view was created.
                dialog.dismiss();
            }
        });
        return view;
    }
}
