/*
 * Ties the views of one on-screen element to the PrinterTemplate describing it.
 */
package com.brameno.mdyjh.model.print;

import android.view.View;
import android.widget.ImageView;

public class PrinterTextView {
    public View view;
    public View dashLayout;
    public View textView;
    public ImageView stickerView;
    public PrinterTemplate template;

    /**
     * The template is created here so copyTemplate can write into it without a null check.
     */
    public PrinterTextView() {
        this.template = new PrinterTemplate();
    }

    /**
     * Copies field by field into the owned template instead of keeping data itself, so later
     * changes to the fields of data do not reach this template.
     */
    public void copyTemplate(PrinterTemplate data) {
        this.template.id                     = data.id;
        this.template.type                   = data.type;
        this.template.font_size              = data.font_size;

        this.template.content                = data.content;
        this.template.material_content_id    = data.material_content_id;
        this.template.image_url              = data.image_url;

        this.template.zoom_proportion        = data.zoom_proportion;
        this.template.font_family            = data.font_family;

        this.template.text_align             = data.text_align;
        this.template.text_bold              = data.text_bold;
    }

    public View getTagView() {
        return this.view;
    }
}
