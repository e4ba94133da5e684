/*
 * Callbacks: an argument-free update acknowledgement, and a commit that delivers an HCCommitResp.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.HCCommitResp;

public interface IWebHCPreviewView {

    void onUpdateHCResp();

    void onCommitHCResp(HCCommitResp hcCommitResp);

}
