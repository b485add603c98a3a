/*
 * Flattens the nested blocks, rows and columns into one list of visible elements and shows each
 * one as a view built in code, chosen by element type. Every user action is sent, together with
 * the whole tree, to RenderEngineUtil.updatedObject, and the submit button hands that same tree to
 * the activity. The adapter keeps both the tree, which it passes on, and the flat list, which it
 * binds; updateList rebuilds both when the tree is replaced.
 */
package com.jalralor.showcase.exhibitor.renderengine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the render engine's form, one row per element: labels, radio buttons (one choice in the
 * form), check boxes, text areas and the submit button, which hands the answered form to the
 * activity (a ButtonClickListener). SQL elements are not shown.
 */
public class RenderAdapter2 extends RecyclerView.Adapter<RenderAdapter2.ElementHolder> {

    public interface ButtonClickListener {
        void Click(List<RenderObject> object);
    }

    private final Activity activity;
    private List<RenderObject> renderObjects;
    /**
     * Only the non-SQL elements, in the order they appear in the tree; adapter positions index
     * this list.
     */
    private final List<Element> elements = new ArrayList<>();

    public RenderAdapter2(Activity activity, List<RenderObject> renderObjects) {
        this.activity = activity;
        updateList(renderObjects);
    }

    public void updateList(List<RenderObject> renderObjects) {
        this.renderObjects = renderObjects;
        // Every block, row and column list must be non-null, or the walk throws.
        elements.clear();
        for (RenderObject renderObject : renderObjects) {
            for (Row row : renderObject.getRows()) {
                for (Column column : row.getColumns()) {
                    for (Element element : column.getElements()) {
                        // SQL elements stay in the tree, so they still reach the activity, but
                        // they get no row.
                        if (!element.getType().equalsIgnoreCase("SQL")) elements.add(element);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    static class ElementHolder extends RecyclerView.ViewHolder {
        ElementHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Case and surrounding spaces are ignored, so " Radio " is view type 1. Unknown types fall
        // to 0 and show as plain text.
        switch (elements.get(position).getType().toUpperCase().trim()) {
            case "RADIO": return 1;
            case "CHECKBOX": return 2;
            case "TEXTAREA": return 3;
            case "SUBMIT": return 4;
            default: return 0;
        }
    }

    @Override
    public ElementHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 1: view = new RadioButton(activity); break;
            case 2: view = new CheckBox(activity); break;
            case 3:
                EditText editText = new EditText(activity);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setMinLines(3);
                view = editText;
                break;
            case 4: view = new Button(activity); break;
            default: view = new TextView(activity);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The padding is in raw pixels, not dp.
        view.setPadding(24, 12, 24, 12);
        return new ElementHolder(view);
    }

    /**
     * A radio sends no record, only the flag and its own id. Every other type sends one record
     * carrying the new value.
     */
    private void answer(Element element, String value, boolean onlyThisRadio) {
        List<Record> records = new ArrayList<>();
        if (!onlyThisRadio) records.add(new Record(element, value));
        RenderEngineUtil.updatedObject(renderObjects, records, onlyThisRadio, element.getId());
    }

    @Override
    public void onBindViewHolder(ElementHolder holder, int position) {
        final Element element = elements.get(position);
        switch (getItemViewType(position)) {
            case 1:
                RadioButton radio = (RadioButton) holder.itemView;
                radio.setText(element.getLabel());
                radio.setChecked(element.isChecked());
                radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        answer(element, "1", true);
                        // Redraws every row so the other radios show their updated checked state.
                        notifyDataSetChanged();
                    }
                });
                break;
            case 2:
                final CheckBox checkBox = (CheckBox) holder.itemView;
                checkBox.setText(element.getLabel());
                checkBox.setChecked(element.isChecked());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read after the click has toggled the box, so it gives the new state.
                        answer(element, checkBox.isChecked() ? "1" : "0", false);
                    }
                });
                break;
            case 3:
                EditText editText = (EditText) holder.itemView;
                // The tag keeps the watcher of the element this recycled view last showed.
                // Removing it before setText stops the new text from being written into that old
                // element.
                Object watcher = editText.getTag();
                if (watcher != null) editText.removeTextChangedListener((TextWatcher) watcher);
                editText.setHint(element.getLabel());
                editText.setText(element.getValue());
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        answer(element, s.toString(), false);
                    }
                };
                editText.addTextChangedListener(textWatcher);
                // Kept so the next bind of this view can remove it.
                editText.setTag(textWatcher);
                break;
            case 4:
                Button button = (Button) holder.itemView;
                button.setText(element.getLabel());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The submit element is marked as pressed before the activity gets the
                        // tree. The activity must implement ButtonClickListener, or the cast below
                        // throws.
                        answer(element, "1", false);
                        ((ButtonClickListener) activity).Click(renderObjects);
                    }
                });
                break;
            default:
                ((TextView) holder.itemView).setText(element.getLabel());
        }
    }
}
