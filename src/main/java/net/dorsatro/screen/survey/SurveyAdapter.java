/*
 * Binds a list of SurveyModel questions to rows. Each row has a numbered question, an optional
 * remarks field and an optional bar of five rating icons. What the user types or taps is written
 * straight back into that row's SurveyModel: remarks through a TextWatcher, ratings through icon
 * click listeners that store a value from 1 to 5 and a description. Rows are recycled, so each
 * bind removes the previous watcher, sets new listeners and redraws the icons from the model.
 * Remarks are capped at a word count read from a string resource.
 */
package net.dorsatro.screen.survey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.models.SurveyModel;
import net.dorsatro.utils.ItemClickListener;

public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.MyViewHolder> {

    private final Context context;
    /**
     * The caller's list itself is kept, so answers written into its models are visible to the
     * caller.
     */
    private final List<SurveyModel> surveyList;
    private ItemClickListener itemClickListener;
    /**
     * One filter reference for the whole adapter, not one per row. removeFilter only clears a
     * field when this is non-null, so a limit set on one row decides whether another row's filters
     * are cleared.
     */
    private InputFilter filter;

    public SurveyAdapter(Context context, List<SurveyModel> surveyList) {
        this.context = context;
        this.surveyList = surveyList;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflate_survey_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // The watcher and the icon listeners below capture this model, so each writes into the
        // question the row was last bound to.
        SurveyModel surveyModel = surveyList.get(position);

        // A new watcher is added on every bind, after the one from the previous bind is removed.
        if (holder.remarksWatcher != null) {
            holder.etRemarks.removeTextChangedListener(holder.remarksWatcher);
        }
        holder.remarksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-breaking spaces (char 160) become plain spaces, so both the split and the
                // space scan below treat them as separators.
                String content = holder.etRemarks.getText().toString().replace(String.valueOf((char) 160), " ");

                // Cut the remarks back to the maximum word count and cap further input at that length
                if (content.split("\\s+").length > Integer.parseInt(context.getString(R.string.string_max_words))) {

                    // Example with a maximum of 3 and "a b c d": the split gives 4 words, more
                    // than 3. Spaces sit at 1, 3 and 5, and the count reaches 3 at index 5. The
                    // text from 5 to the end is deleted, leaving "a b c", and new input is limited
                    // to length 4. Each space character counts on its own.
                    int cursorIndex = 0;
                    int wordCount = 0;

                    for (int i = 0; i < content.length(); i++) {
                        if (content.charAt(i) == ' ') {
                            wordCount++;
                            if (wordCount >= Integer.parseInt(context.getString(R.string.string_max_words))) {
                                cursorIndex = i;
                                break;
                            }
                        }
                    }

                    // cursorIndex stays 0 when the scan finds too few plain spaces, for example
                    // when words are split only by newlines, and then no cut is made.
                    if (cursorIndex > 1) {
                        // Deleting changes the text again, so this watcher runs once more on the
                        // shortened text before setCharLimit is reached.
                        holder.etRemarks.getText().delete(cursorIndex, content.length());
                        setCharLimit(holder.etRemarks, cursorIndex - 1);
                    }
                } else {
                    removeFilter(holder.etRemarks);
                }
                // Stores the field's raw text after any cut, with non-breaking spaces kept, not
                // the normalised copy.
                surveyModel.setRemarksValue(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // The old watcher was removed and the new one is only added after this, so filling the
        // field from the model triggers no word check and no write-back.
        holder.etRemarks.setText(surveyModel.getRemarksValue());
        holder.etRemarks.addTextChangedListener(holder.remarksWatcher);

        String value = holder.etRemarks.getText().toString();
        Log.d("adapterRemarks", value);
        // Binding copies the field's current text into the model. The field was just filled from
        // this question's model.
        surveyModel.setRemarksValue(value);

        if (surveyModel.getMandatory().equalsIgnoreCase("Y")) {
            // Numbering comes from the position, so "1. Speed *" is shown for the first row. The
            // span colours the last two characters, the space and the star.
            String str = String.format(Locale.getDefault(), "%d. %s", position + 1, surveyModel.getQue()) + " *";
            SpannableString spanString = new SpannableString(str);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff010d")), str.length() - 2, str.length(), 0);
            holder.tvQuestion.setText(spanString);
        } else {
            holder.tvQuestion.setText(String.format(Locale.getDefault(), "%d. %s", position + 1, surveyModel.getQue()));
        }

        // Icons up to the stored rating take their level colours and the rest are white, so an
        // unrated question shows five white icons.
        showRating(holder, surveyModel.getRatingValue());

        // Each flag must be "Y", in any case, to show its control; GONE also frees the space.
        holder.etRemarks.setVisibility(surveyModel.getRemarks().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
        holder.llRatingBar.setVisibility(surveyModel.getRating().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);

        // Each view keeps one click listener, so these replace the holder's own listener set in
        // its constructor. Each icon colours itself and the icons before it in their level colours
        // and the rest white, the same result showRating gives for that value.
        holder.icon1.setOnClickListener(view -> {
            holder.icon1.setColorFilter(ContextCompat.getColor(context, R.color.poor), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon2.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon3.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon4.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon5.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            surveyModel.setRatingValue(1);
            surveyModel.setRatingDescription("Poor");
        });

        holder.icon2.setOnClickListener(view -> {
            holder.icon1.setColorFilter(ContextCompat.getColor(context, R.color.poor), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon2.setColorFilter(ContextCompat.getColor(context, R.color.average), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon3.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon4.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon5.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            surveyModel.setRatingValue(2);
            surveyModel.setRatingDescription("Average");
        });

        holder.icon3.setOnClickListener(view -> {
            holder.icon1.setColorFilter(ContextCompat.getColor(context, R.color.poor), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon2.setColorFilter(ContextCompat.getColor(context, R.color.average), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon3.setColorFilter(ContextCompat.getColor(context, R.color.good), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon4.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon5.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            surveyModel.setRatingValue(3);
            surveyModel.setRatingDescription("Good");
        });

        holder.icon4.setOnClickListener(view -> {
            holder.icon1.setColorFilter(ContextCompat.getColor(context, R.color.poor), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon2.setColorFilter(ContextCompat.getColor(context, R.color.average), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon3.setColorFilter(ContextCompat.getColor(context, R.color.good), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon4.setColorFilter(ContextCompat.getColor(context, R.color.satisfied), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon5.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            surveyModel.setRatingValue(4);
            surveyModel.setRatingDescription("Satisfied");

        });

        holder.icon5.setOnClickListener(view -> {
            holder.icon1.setColorFilter(ContextCompat.getColor(context, R.color.poor), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon2.setColorFilter(ContextCompat.getColor(context, R.color.average), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon3.setColorFilter(ContextCompat.getColor(context, R.color.good), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon4.setColorFilter(ContextCompat.getColor(context, R.color.satisfied), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.icon5.setColorFilter(ContextCompat.getColor(context, R.color.very_satisfied), android.graphics.PorterDuff.Mode.MULTIPLY);
            surveyModel.setRatingValue(5);
            surveyModel.setRatingDescription("Very Satisfied");
        });
    }

    @Override
    public int getItemCount() {
        return surveyList.size();
    }

    /**
     * Leading and trailing spaces are dropped first, so "  a b " counts 2 and a blank string
     * counts 0.
     */
    private int countWords(String str) {
        String trim = str.trim();
        if (trim.isEmpty())
            return 0;
        return trim.split("\\s+").length;
    }

    /**
     * Icon i takes its level colour when i is below the rating. A rating of 3 colours the first
     * three and leaves two white; 0 or less leaves all five white, and 5 or more colours all of
     * them.
     */
    private void showRating(MyViewHolder holder, int rating) {
        int[] colors = {R.color.poor, R.color.average, R.color.good, R.color.satisfied, R.color.very_satisfied};
        ImageButton[] icons = {holder.icon1, holder.icon2, holder.icon3, holder.icon4, holder.icon5};
        for (int i = 0; i < icons.length; i++) {
            icons[i].setColorFilter(ContextCompat.getColor(context, i < rating ? colors[i] : R.color.white), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Replaces every filter on the field with this one limit. A LengthFilter checks new input
     * only, so text already in the field is not cut by it.
     */
    private void setCharLimit(EditText et, int max) {
        filter = new InputFilter.LengthFilter(max);
        et.setFilters(new InputFilter[]{filter});
    }

    /**
     * Clearing also drops any filters the field had from its layout.
     */
    private void removeFilter(EditText et) {
        if (filter != null) {
            et.setFilters(new InputFilter[0]);
            filter = null;
        }
    }

    /**
     * Not static, so it can read the adapter's itemClickListener when a tap arrives.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvQuestion;
        public EditText etRemarks;
        public LinearLayout llRatingBar;
        /**
         * Kept on the holder so the next bind can remove it before adding a new one.
         */
        TextWatcher remarksWatcher;
        private final ImageButton icon1;
        private final ImageButton icon2;
        private final ImageButton icon3;
        private final ImageButton icon4;
        private final ImageButton icon5;

        public MyViewHolder(View view) {
            super(view);
            icon1 = view.findViewById(R.id.icon1);
            icon2 = view.findViewById(R.id.icon2);
            icon3 = view.findViewById(R.id.icon3);
            icon4 = view.findViewById(R.id.icon4);
            icon5 = view.findViewById(R.id.icon5);
            tvQuestion = view.findViewById(R.id.tvQuestion);
            etRemarks = view.findViewById(R.id.etRemarks);
            llRatingBar = view.findViewById(R.id.llRatingBar);

            icon1.setOnClickListener(this);
            icon2.setOnClickListener(this);
            icon3.setOnClickListener(this);
            icon4.setOnClickListener(this);
            icon5.setOnClickListener(this);
        }

        /**
         * getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being removed or
         * its layout is pending, and the listener receives that value as it is.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(v, getAdapterPosition());
            }
        }
    }
}
