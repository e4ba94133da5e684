/*
 * A single callback delivers an HCCreationRes; no error callback is declared.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.HCCreationRes;

public interface IWebHCCommitView {

    void onGetHCResResp(HCCreationRes hcCreationRes);

}
