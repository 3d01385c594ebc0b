/*
 * Lists the tips passed in the host activity's intent under "tips" as collapsible rows. Each row
 * shows its title when folded and the title plus an HTML description when unfolded. The list is
 * read and rebuilt in every onResume, so it matches the intent each time the fragment returns to
 * the foreground.
 */
package com.dalvovo.dalvovo.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Advice;

import java.util.ArrayList;

public class AdviceFragment extends Fragment {

    private ArrayList<Advice> tips;
    private View mainView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so setupView can reach tips_layout later; onResume always runs after this.
        mainView = inflater.inflate(R.layout.fragment_tips, container, false);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without an attached activity there is no intent to read, so the existing rows stay as
        // they are.
        if(getActivity() != null){
            tips = getActivity().getIntent().getParcelableArrayListExtra("tips");
            setupView();
        }
    }

    private void setupView(){
        ((LinearLayout)mainView.findViewById(R.id.tips_layout)).removeAllViews();
        boolean first = true;
        for(Advice advice: tips){
            View row = LayoutInflater.from(mainView.getContext()).inflate(R.layout.row_tip_title, ((LinearLayout)mainView.findViewById(R.id.tips_layout)), false);
            ((TextView)row.findViewById(R.id.title_plegado)).setText(advice.getTitle());
            ((TextView)row.findViewById(R.id.title)).setText(advice.getTitle());
            ((TextView)row.findViewById(R.id.description)).setText(Html.fromHtml(advice.getText()));
            ((TextView)row.findViewById(R.id.description)).setMovementMethod(LinkMovementMethod.getInstance());
            // Toggles the row: if plegado is visible it is hidden and desplegado is shown,
            // otherwise the reverse.
            row.setOnClickListener((View view) -> {
                if(view.findViewById(R.id.plegado).getVisibility() == View.VISIBLE){
                    view.findViewById(R.id.desplegado).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.plegado).setVisibility(View.GONE);
                }else{
                    view.findViewById(R.id.plegado).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.desplegado).setVisibility(View.GONE);
                }
            });
            ((LinearLayout)mainView.findViewById(R.id.tips_layout)).addView(row);
            // Only the first row gets an extra 5dp top margin on both child views, converted with
            // the screen density; at density 2.0 that is (int)(5 × 2.0) = 10 px.
            if(first){
                float density = getResources().getDisplayMetrics().density;
                int topMargin = (int)(5 * density);
                first = false;
                ((RelativeLayout.LayoutParams)row.findViewById(R.id.plegado)
                        .getLayoutParams()).topMargin = topMargin;

                ((RelativeLayout.LayoutParams)row.findViewById(R.id.desplegado)
                        .getLayoutParams()).topMargin = topMargin;
            }
        }
    }
}
