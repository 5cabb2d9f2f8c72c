package com.zalnotra.utils;

public class MemberRaiseHandutil {
}
