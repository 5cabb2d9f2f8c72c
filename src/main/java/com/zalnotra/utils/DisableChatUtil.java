package com.zalnotra.utils;

/** Whether the teacher has muted the chat for everyone (isAllDisChatNew, from the room message; isAllDisChat, the earlier flag). */
public class DisableChatUtil {
    public static boolean isAllDisChat;
    public static boolean isAllDisChatNew;
}
