/*
 * Checks two ShareHelper features on their own: copying text fills the system clipboard and raises
 * a toast naming the text, and Md5Hash gives a sixteen-hex-digit short form.
 */
package com.velvono.share;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    @Test
    public void copyToClipboardPutsTheTextThereAndSaysSo() {
        ShareHelper.INSTANCE.copyToClipboard("AB12");
        ClipboardManager clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals("AB12", clip.getPrimaryClip().getItemAt(0).getText());
        assertEquals("AB12 已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void md5ShortHashIsTheMiddleSixteenHexDigits() {
        // Two fixed cases, an empty input and a non-ASCII one; each expected value is sixteen
        // lowercase hex digits.
        assertEquals("8f00b204e9800998", new ShareHelper.Md5Hash("").getShortHash());
        assertEquals("d8bc57bff2891622", new ShareHelper.Md5Hash("迷你盒子").getShortHash());
    }
}
