/*
 * A subject entry whose name is the text shown for it in a picker view.
 */
package com.brameno.mdyjh.model.prelesson;

import com.contrarywind.interfaces.IPickerViewData;

public class PreLessonSubject implements IPickerViewData {
    public String subject_id;
    public String subject_name;

    @Override
    public String getPickerViewText() {
        return this.subject_name;
    }
}
