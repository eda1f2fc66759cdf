/*
 * Rewrites the News table around each of three getNews calls and compares the callback's answers,
 * in order, with the expected last row, empty and empty.
 */
package com.dorrovik.cumtbrowser.data;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.dorrovik.cumtbrowser.TestData;
import com.dorrovik.cumtbrowser.bean.Bean;
import com.dorrovik.cumtbrowser.bean.News;
import com.dorrovik.cumtbrowser.callback.BeanCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void handsOnTheLastRowAndEndsInOnEmptyWhenTheTableIsEmptyOrUnreadable() throws Exception {
        // The property is set before getInstance, and the table stub reads the file on every
        // query, so each rewrite below changes the next answer.
        System.setProperty("bmob.dir", folder.getRoot().getPath());
        DataRepository repository = DataRepository.getInstance(RuntimeEnvironment.getApplication());
        final List<Object> results = new ArrayList<>();
        BeanCallback callback = new BeanCallback() {
            @Override
            public void onResult(Bean bean) {
                results.add(((News) bean).getContent());
            }

            @Override
            public void onEmpty() {
                results.add("empty");
            }
        };
        // results is checked right after the calls, which works only because the stubbed query
        // answers on the calling thread before getNews returns.
        TestData.table("News", "[{\"content\":\"旧闻\"},{\"content\":\"新闻\"}]");
        repository.getNews(callback);
        TestData.table("News", "[]");
        repository.getNews(callback);
        // Truncated JSON makes the query fail with an exception, and the repository turns that
        // failure into onEmpty as well.
        TestData.table("News", "[{\"content\":");
        repository.getNews(callback);
        assertEquals(List.of("新闻", "empty", "empty"), results);
    }
}
