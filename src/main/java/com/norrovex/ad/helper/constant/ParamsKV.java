package com.norrovex.ad.helper.constant;

public class ParamsKV {
    // the helper's own switches, not sent with submitTask
    public static final String[] FILTER_NET_REQUEST = {"isHwApp", "enable_ali_log", "enable_submit_task"};
}
