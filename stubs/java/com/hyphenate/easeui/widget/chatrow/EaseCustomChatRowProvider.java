// Stand-in for the EaseUI 3.x custom chat row provider (com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider); type only.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
