/*
 * Serializable holder for a push URL string and a share URL string.
 */
package com.brameno.mdyjh.model.live;

import java.io.Serializable;

public class LiveUrl implements Serializable {
    public String push_url;
    public String share_url;
}
