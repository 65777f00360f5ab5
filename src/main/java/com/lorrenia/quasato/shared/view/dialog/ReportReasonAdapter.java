/*
 * Binds a list of report reasons to rows that each show the reason text with a check box in mode 2
 * or a radio button in any other mode. Checked flags live in the caller's states list. The list is
 * read by index at bind time and, in mode 1, written as the selection moves, so it must be at
 * least as long as the reasons list. Each view holder wires its button's change listener and a row
 * click handler. Both report the row's bound position and new state to the optional
 * OnItemCheckedListener given through setListener.
 */
package com.lorrenia.quasato.shared.view.dialog;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.shared.view.R;

import java.util.List;

public class ReportReasonAdapter extends RecyclerView.Adapter<ReportReasonAdapter.PlateViewHolder> {
    private List<ReportReason> reasons;
    private List<Boolean> checkedStates;
    /**
     * Index of the radio row selected in mode 1; -1 means nothing has been selected yet.
     */
    private int selectedPosition = -1;
    private int mode;
    private OnItemCheckedListener listener;

    /**
     * Both lists are kept by reference, so the flags the adapter writes in mode 1 land in the
     * caller's own states list.
     */
    public ReportReasonAdapter(List<ReportReason> reasons, int mode, List<Boolean> states) {
        this.reasons = reasons;
        this.checkedStates = states;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    @Override
    public void onBindViewHolder(PlateViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Set before the setChecked calls below, because those can fire the button change
        // listeners, which read this field to know which row they belong to.
        holder.position = position;
        holder.textView.setText(reasons.get(position).text);
        if (mode == 2) {
            holder.radioButton.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(checkedStates.get(position));
        } else {
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.radioButton.setChecked(checkedStates.get(position));
            holder.checkBox.setVisibility(View.GONE);
        }

    }

    @Override
    public PlateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_reason_check, parent, false);
        return new PlateViewHolder(view);
    }

    /**
     * Mode is read once here, when the holder is built, to pick which single button gets a change
     * listener, so the adapter's mode must not change after holders exist.
     */
    public class PlateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout layout;
        private TextView textView;
        private CheckBox checkBox;
        private RadioButton radioButton;
        /**
         * Adapter position of the item last bound to this holder; refreshed in onBindViewHolder
         * and read by every callback.
         */
        private int position;

        public PlateViewHolder(final View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.k1);
            textView = itemView.findViewById(R.id.j1);
            checkBox = itemView.findViewById(R.id.h1);
            radioButton = itemView.findViewById(R.id.i1);
            if (mode == 1) {
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Clears the old row's flag and rebinds it so its radio shows
                            // unchecked. Example: with row 2 selected, checking row 5 sets
                            // states[2] false, rebinds row 2, then sets selectedPosition to 5 and
                            // states[5] true.
                            if (selectedPosition != -1) {
                                checkedStates.set(selectedPosition, false);
                                notifyItemChanged(selectedPosition);
                            }
                            selectedPosition = position;
                            checkedStates.set(selectedPosition, true);
                        }
                        // The listener hears both checks and unchecks, with this row's position.
                        if (listener != null) {
                            listener.onItemChecked(position, isChecked);
                        }

                    }
                });

            } else {
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null) {
                            listener.onItemChecked(position, isChecked);
                        }
                    }
                });
            }
            // A click anywhere on the row layout is routed to onClick below.
            layout.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Without a listener set, a row click changes nothing.
            if(listener!=null){
                switch (mode){
                    case 1:
                        if(!radioButton.isChecked()){//状态不一样才回调
                            // Calling setChecked(true) fires the radio change listener set in the
                            // constructor, which moves selectedPosition and updates the states
                            // list.
                            radioButton.setChecked(true);
                            listener.onItemChecked(position, true);
                        }
                        break;
                    case 2:
                        // In mode 2 a row click toggles the check box and reports the state it now
                        // has.
                        if(checkBox.isChecked()){
                            checkBox.setChecked(false);
                            listener.onItemChecked(position, false);
                        }else{
                            checkBox.setChecked(true);
                            listener.onItemChecked(position, true);
                        }
                        break;
                }
            }
        }
    }

    /**
     * May be set after holders exist, since callbacks read the field only when they fire; passing
     * null stops all reporting.
     */
    public void setListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int position, boolean isChecked);
    }
}
