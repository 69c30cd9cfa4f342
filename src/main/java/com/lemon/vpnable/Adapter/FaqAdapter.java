/*
 * Shows a list of Faq entries as cards in a RecyclerView, choosing the Persian or default question
 * and answer by the device locale. The adapter reports one more row than there are entries. The
 * view holder hides that last row and does not fill it. The first card gets a larger top margin
 * than the others.
 */
package com.lemon.vpnable.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.vpnable.Helper.DensityHelper;
import com.lemon.vpnable.Helper.DeviceHelper;
import com.lemon.vpnable.Model.Faq;
import com.lemon.vpnable.R;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    private Context context;
    /**
     * The size is read on every count and bind, so position faqs.size() is always the spacer row.
     */
    private ArrayList<Faq> faqs;

    public FaqAdapter(Context context, ArrayList<Faq> faqs) {
        this.context = context;
        this.faqs = faqs;
    }

    @NonNull
    @Override
    public FaqViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_faq, parent, false);
        return new FaqViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FaqViewHolder holder, int position) {
        holder.bind(position, holder);
    }

    // One extra item is added as an invisible spacer at the end of the list
    @Override
    public int getItemCount() {
        return faqs.size() + 1;
    }

    public class FaqViewHolder extends RecyclerView.ViewHolder {

        private CardView crdContainer;

        private TextView txtQuestion;
        private TextView txtAnswer;

        public FaqViewHolder(@NonNull View itemView) {
            super(itemView);

            crdContainer = itemView.findViewById(R.id.crdContainer);
            txtQuestion = itemView.findViewById(R.id.txtQuestion);
            txtAnswer = itemView.findViewById(R.id.txtAnswer);
        }

        public void bind(int position, FaqViewHolder holder) {
            handleVisibility(position);
            // With 3 entries the count is 4 and position 3 is the spacer. It is hidden above and
            // returns here before faqs.get(3) would throw. INVISIBLE rather than GONE keeps the
            // spacer's space at the end of the list.
            if (position == faqs.size()) return;
            setTexts(position);
            adjustMargins(position, holder);
        }

        private void handleVisibility(int position) {
            if (position == faqs.size()) {
                crdContainer.setVisibility(View.INVISIBLE);
            } else {
                // A recycled holder may last have shown the spacer, so visibility is reset on
                // every bind.
                crdContainer.setVisibility(View.VISIBLE);
            }
        }

        private void setTexts(int position) {
            String question, answer;
            // The Fa getters are used when DeviceHelper reports a Persian locale; otherwise the
            // default getters are used.
            if (DeviceHelper.isLocalePersian(context)) {
                question = faqs.get(position).getQuestionFa();
                answer = faqs.get(position).getAnswerFa();
            } else {
                question = faqs.get(position).getQuestion();
                answer = faqs.get(position).getAnswer();
            }
            txtQuestion.setText(question);
            txtAnswer.setText(answer);
        }

        private void adjustMargins(int position, FaqViewHolder holder) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // The margin is set on every bind, so a holder recycled from position 0 does not keep
            // its 16 dp margin. DensityHelper converts dp to pixels for this context.
            params.topMargin = (position == 0) ? DensityHelper.dpToPx(context, 16) : DensityHelper.dpToPx(context, 8);
            holder.itemView.setLayoutParams(params);
        }


    }

}
