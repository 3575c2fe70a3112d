/*
 * Checks that a ChatAppBean keeps its label and count through a Parcel and that its natural order
 * sorts by count, highest first.
 */
package com.nordelor.face.messenger.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatAppBeanTest {

    private static ChatAppBean bean(String label, long count) {
        ChatAppBean bean = new ChatAppBean();
        bean.setLabel(label);
        bean.setCount(count);
        return bean;
    }

    @Test
    public void parcelKeepsLabelAndCount() {
        Parcel parcel = Parcel.obtain();
        bean("WhatsApp", 7).writeToParcel(parcel, 0);
        // The parcel must be rewound before reading, or createFromParcel starts at the end.
        parcel.setDataPosition(0);
        ChatAppBean copy = ChatAppBean.CREATOR.createFromParcel(parcel);
        assertEquals("WhatsApp", copy.getLabel());
        assertEquals(7, copy.getCount());
    }

    @Test
    public void sortingPutsTheHighestCountFirst() {
        List<ChatAppBean> apps = new ArrayList<>();
        apps.add(bean("a", 3));
        apps.add(bean("b", 7));
        apps.add(bean("c", 5));
        // Counts 3, 7, 5 sort to b (7), c (5), a (3).
        Collections.sort(apps);
        assertEquals("b", apps.get(0).getLabel());
        assertEquals("c", apps.get(1).getLabel());
        assertEquals("a", apps.get(2).getLabel());
    }
}
