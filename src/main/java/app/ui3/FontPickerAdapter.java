/*
 * Lists fonts from FontManager in a RecyclerView, each row showing the font's name in its own
 * typeface, and highlights the row whose Typeface is the selected one. Selection is matched by
 * object identity, so it works only with the same Typeface instances that the list entries return.
 * A tap stores the new typeface, reports it to the listener and rebinds the rows.
 */
package app.ui3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.cyvolix.belbenor.R;

import app.download.FontManager;

import java.util.List;

public class FontPickerAdapter extends RecyclerView.Adapter<FontPickerAdapter.FontViewHolder> {
    public FontPickerAdapter.OnFontSelectedListener listener;
    /**
     * Null at first, so no row is highlighted until setSelectedTypeface or a tap sets it.
     */
    public Typeface selectedTypeface;
    public Context context;
    public LayoutInflater inflater;
    public List<FontManager.FontEntry> fonts;

    public FontPickerAdapter(@NonNull Context context) {
        // The list comes from the FontManager singleton and is kept by reference.
        this(context, loadFonts(context));
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public FontPickerAdapter(@NonNull Context context, @NonNull List<FontManager.FontEntry> fonts) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fonts = fonts;
        Log.d("fontList",""+fonts.size());
    }

    public static List<FontManager.FontEntry> loadFonts(Context context) {
        return FontManager.getInstance().getFontEntries();
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(FontViewHolder holder, int position) {

        // Compares references, not font contents.
        if (selectedTypeface == fonts.get(position).getTypeface()) {
            holder.fontLabel.setTextColor(context.getResources().getColor(R.color.blue_select));
            // Both branches set the same border; only the text color differs, blue_select when
            // selected and white otherwise.
            holder.fontLabel.setBackground(context.getDrawable(R.drawable.photo_edit_text_input_border_unselected));
        } else {
            holder.fontLabel.setTextColor(Color.WHITE);
            holder.fontLabel.setBackground(context.getDrawable(R.drawable.photo_edit_text_input_border_unselected));
        }

        holder.fontLabel.setText(fonts.get(position).getFontName());

        // If setting the typeface throws, the trace is printed and the row keeps its name with
        // whatever typeface the recycled view had.
        try{
            holder.fontLabel.setTypeface(fonts.get(position).getTypeface());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.font_picker_item_list, parent, false);
        return new FontViewHolder(v);
    }

    public void setListener(FontPickerAdapter.OnFontSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The argument must be non-null because it is logged through toString; the highlight changes
     * only on the next bind.
     */
    public void setSelectedTypeface(Typeface selectedTypeface) {
        Log.d("SetTypeFace","typeFace : "+selectedTypeface.toString());
        this.selectedTypeface = selectedTypeface;
    }

    public interface OnFontSelectedListener {

        void onFontSelected(Typeface typeface,View view);

    }

    public class FontViewHolder extends RecyclerView.ViewHolder {

        public TextView fontLabel;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontLabel = itemView.findViewById(R.id.font_picker_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored with no listener or when the holder has no list position.
                    if (listener == null || getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    selectedTypeface = fonts.get(getAdapterPosition()).getTypeface();
                    listener.onFontSelected(fonts.get(getAdapterPosition()).getTypeface(),view);
                    Log.d("jordan_fix_debug","onClick: "+ fonts.get(getAdapterPosition()).getFileName());
                    FontPickerAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }


}
