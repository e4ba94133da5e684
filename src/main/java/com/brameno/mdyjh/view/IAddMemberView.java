/*
 * Declares two callbacks, both receiving an AddCode, that an implementing class must provide.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.AddCode;

public interface IAddMemberView {

    void onGetAddCodeResp(AddCode addCode);

    void onGetAddPostResp(AddCode addCode);
}
