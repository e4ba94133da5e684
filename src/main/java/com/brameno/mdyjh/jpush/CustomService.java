/*
 * Empty subclass of JPush's JCommonService; all behaviour comes from the library base class.
 */
package com.brameno.mdyjh.jpush;

import cn.jpush.android.service.JCommonService;

public class CustomService extends JCommonService {
}
