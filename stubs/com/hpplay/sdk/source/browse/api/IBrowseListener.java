// Plain stand-in for the Lebo cast SDK (Lelink): told the devices a search has found.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int result, List<LelinkServiceInfo> list);
}
