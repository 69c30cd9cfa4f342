/*
 * Draws one step indicator per step up to totalStepCount, styled by how each position compares
 * with currentStep. Earlier steps show the icon, the current step shows the progress bar, and
 * later steps show neither. setCurrentStep moves the marker and rebinds every row.
 */
package com.lemon.vpnable.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.vpnable.R;

public class StepAdapter extends RecyclerView.Adapter<StepAdapter.StepViewHolder> {

    private Context context;

    private int totalStepCount;
    /**
     * This is a zero-based position. A value at or past totalStepCount gives every row the icon
     * and the earlier-step color.
     */
    private int currentStep;

    public StepAdapter(Context context, int totalStepCount, int currentStep) {
        this.context = context;
        this.totalStepCount = totalStepCount;
        this.currentStep = currentStep;
    }

    @NonNull
    @Override
    public StepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_step, parent, false);
        return new StepViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StepViewHolder holder, int position) {
        holder.bind(position, holder);
    }

    @Override
    public int getItemCount() {
        return totalStepCount;
    }

    // region Public

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        // Every row between the old and new marker changes its look, so the whole list is rebound.
        notifyDataSetChanged();
    }

    // endregion Public

    public class StepViewHolder extends RecyclerView.ViewHolder {

        private CardView crdContainer;

        private ProgressBar progressBar;
        private ImageView imgIcon;

        public StepViewHolder(@NonNull View itemView) {
            super(itemView);

            crdContainer = itemView.findViewById(R.id.crdContainer);
            progressBar = itemView.findViewById(R.id.progressBar);
            imgIcon = itemView.findViewById(R.id.imgIcon);
        }

        public void bind(int position, StepViewHolder holder) {
            setVisibility(position);
            setBackgroundColor(position);
        }

        private void setVisibility(int position) {
            // With four steps and currentStep 2, positions 0 and 1 show only the icon, position 2
            // only the progress bar, and position 3 neither.
            progressBar.setVisibility((position != currentStep) ? View.GONE : View.VISIBLE);
            imgIcon.setVisibility((position >= currentStep) ? View.GONE : View.VISIBLE);
        }

        private void setBackgroundColor(int position) {
            int color;
            // Uses the same three-way split as the visibility: status_disconnected before the
            // current step, status_connecting at it, status_idle after it. The color resource is
            // resolved to a color int through ContextCompat.
            if (position < currentStep) {
                color = R.color.status_disconnected;
            } else if (position == currentStep) {
                color = R.color.status_connecting;
            } else {
                color = R.color.status_idle;
            }
            crdContainer.setCardBackgroundColor(ContextCompat.getColor(context, color));
        }

    }

}
