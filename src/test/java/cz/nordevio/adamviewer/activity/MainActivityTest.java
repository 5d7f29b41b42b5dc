package cz.nordevio.adamviewer.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import cz.nordevio.adamviewer.R;
import cz.nordevio.adamviewer.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheMainTabItems() {
        MainActivity activity = StandIn.start();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(6, list.getCount());
        assertEquals("Articles", list.getItemAtPosition(1));
    }
}
