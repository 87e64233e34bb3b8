/*
 * Shows a list of languages as buttons in a RecyclerView and reports taps to a Listener. Every row
 * inflates the same layout, and its button shows the language's title. A click passes the Language
 * at the row's current adapter position to the listener given to the constructor.
 */
package com.rilixtech.chatechism;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.rilixtech.chatechism.model.Language;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private List<Language> mLanguages;
    private Listener mListener;

    public LanguageAdapter(List<Language> languages, Listener listener) {
        mLanguages = languages;
        mListener = listener;
    }

    @Override
    public LanguageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R$layout.item_catechism_language, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageAdapter.ViewHolder holder, int position) {
        // The row index comes from the holder rather than the position argument.
        Language language = mLanguages.get(holder.getAdapterPosition());
        holder.btnTitle.setText(language.getTitle());
    }

    @Override
    public int getItemCount() {
        return mLanguages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatButton btnTitle;

        ViewHolder(View itemView) {
            super(itemView);
            btnTitle = itemView.findViewById(R$id.item_language_text_btn);
            btnTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The language is looked up at click time, so the listener receives whatever
                    // item now occupies this row.
                    mListener.onItemClicked(mLanguages.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Callback implemented by the adapter's owner to react to a tapped language.
     */
    public interface Listener {
        void onItemClicked(Language language);
    }
}
