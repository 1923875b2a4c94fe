// Stand-in for the colour-picker dialog library the launcher calls under these names
// (the library is not served anywhere reachable): a small working colour dialog. It offers a row
// of swatches for each of three shades around the hue circle (density swatches a row), a preview
// of the chosen colour and, when asked, a hex field; the positive button hands the chosen colour
// to the caller's listener.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int color = Color.WHITE;
    private int density = 10;
    private boolean showEditField;
    private int editTextColor = Color.BLACK;
    private OnColorSelectedListener onSelected;
    private Integer[] allColors = new Integer[0];
    private View preview;
    private EditText editField;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        color = initialColor;
        return this;
    }

    /**
     * The wheel type is ignored: this stub always lays out rows of flat swatches, where the
     * library draws a colour wheel of the chosen type.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(2, density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        onSelected = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, color, allColors);
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean showEditField) {
        this.showEditField = showEditField;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int textColor) {
        editTextColor = textColor;
        return this;
    }

    public AlertDialog build() {
        int size = context.getResources().getDisplayMetrics().widthPixels / (density + 4);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        float[] values = {1f, 0.7f, 0.4f};
        allColors = new Integer[values.length * density];
        for (int row = 0; row < values.length; row++) {
            LinearLayout swatches = new LinearLayout(context);
            for (int i = 0; i < density; i++) {
                final int swatchColor = Color.HSVToColor(new float[]{360f * i / density, 1f, values[row]});
                allColors[row * density + i] = swatchColor;
                View swatch = new View(context);
                swatch.setBackgroundColor(swatchColor);
                swatch.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(swatchColor);
                        if (editField != null) {
                            editField.setText(String.format("%06X", 0xFFFFFF & swatchColor));
                        }
                    }
                });
                swatches.addView(swatch);
            }
            content.addView(swatches);
        }
        preview = new View(context);
        preview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        preview.setBackgroundColor(color);
        content.addView(preview);
        if (showEditField) {
            editField = new EditText(context);
            editField.setTextColor(editTextColor);
            editField.setText(String.format("%06X", 0xFFFFFF & color));
            editField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().matches("[0-9a-fA-F]{6}")) {
                        choose(Color.parseColor("#" + s));
                    }
                }
            });
            content.addView(editField);
        }
        builder.setView(content);
        return builder.create();
    }

    private void choose(int chosen) {
        color = chosen;
        preview.setBackgroundColor(chosen);
        if (onSelected != null) {
            onSelected.onColorSelected(chosen);
        }
    }
}
