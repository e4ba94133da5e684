/*
 * Lists the mini-program codes the app knows, one constant per program, each read back through
 * getUniCode.
 */
package com.brameno.mdyjh.uni;

public enum UniCategory {
    IP("__UNI__E513DED"),  //编辑ip
    DeleteUser("__UNI__FE08E11"),  // 删除账户
    CW("__UNI__BCC991B"),  // 课间动思
    OUTDOOR("__UNI__EAB2A21"),  // 户外资源
    OBSERVE("__UNI__38CFAEE"),  // 观察记录
    EVALUATION("__UNI__EFBC4BF"),  // 幼儿发展评估
    GROWTH("__UNI__F908CC4"),  // 成长相册
    FEEDBACK("__UNI__F8307AC"),
    LISTEN("__UNI__AF32E5D"),  // 精彩绘本小讲
    ARTWORK("__UNI__3F1040C");

    /**
     * Assigned once, in the constructor, and never changed in this enum.
     */
    private String uniCode;

    UniCategory(String uniCode) {
        this.uniCode = uniCode;
    }

    public String getUniCode() {
        return uniCode;
    }
}
