package com.zalnotra.utils;

/**
 * Whether the whole room's chat is banned: isAllDisChatNew follows the EveryoneBanChat message,
 * isAllDisChat is the state the chat input was last drawn with.
 */
public class DisableChatUtil {

    public static boolean isAllDisChat = false;
    public static boolean isAllDisChatNew = false;
}
