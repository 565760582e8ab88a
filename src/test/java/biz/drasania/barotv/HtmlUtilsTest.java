/*
 * Pins down, by example, which markers start and end each extractor's result. The single-value
 * methods give null on every failure. The list methods give an empty list for no match or a bad
 * regex, and null only for null arguments.
 */
package biz.drasania.barotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class HtmlUtilsTest {
    @Test
    public void extractLinkNearMatchTakesStartMarkersInOrderAndCutsTheEnd() {
        // The value starts after the opening quote and ends at the matching quote, so alt='x' is
        // left out.
        assertEquals("/data/a.jpg", HtmlUtils.extractLinkNearMatch("<img src=\"/data/a.jpg\" alt='x'>", "\\.jpg"));
        assertEquals("/data/a.jpg", HtmlUtils.extractLinkNearMatch("<img src='/data/a.jpg'>", "\\.jpg"));
        assertEquals("http://h/a.jpg", HtmlUtils.extractLinkNearMatch("<p>see http://h/a.jpg</p>", "\\.jpg"));
        // An unquoted href= value does not stop at ">": it runs on to the next "<", giving
        // "/v/a.jpg>x".
        assertEquals("/v/a.jpg>x", HtmlUtils.extractLinkNearMatch("<a href=/v/a.jpg>x</a>", "\\.jpg"));
        // No start marker, no match, null arguments and an invalid regex all give null.
        assertNull(HtmlUtils.extractLinkNearMatch("a.jpg", "\\.jpg"));
        assertNull(HtmlUtils.extractLinkNearMatch("<img src=\"a.png\">", "\\.jpg"));
        assertNull(HtmlUtils.extractLinkNearMatch(null, "\\.jpg"));
        assertNull(HtmlUtils.extractLinkNearMatch("<img src=\"a.jpg\">", null));
        assertNull(HtmlUtils.extractLinkNearMatch("<img src=\"a.jpg\">", "(jpg"));
    }

    @Test
    public void extractValueAfterCutsQuotesAndEndAndEscapesPercent() {
        // The quotes around the value are dropped, and "%" comes back as the entity "&#37;".
        assertEquals("My 50&#37; show", HtmlUtils.extractValueAfter("<a title='My 50% show'>", "title=", ">"));
        // Only the first "wr_id=" counts, and the value ends at the next "&", so the result is
        // 123, not 9.
        assertEquals("123", HtmlUtils.extractValueAfter("board.php?wr_id=123&page=2&wr_id=9", "wr_id=", "&"));
        // An end marker at index 0 does not cut; without one, only the quotes go.
        assertEquals(">rest", HtmlUtils.extractValueAfter("k=>rest", "k=", ">"));
        assertEquals("a b", HtmlUtils.extractValueAfter("k=\"a b\"", "k=", null));
        assertNull(HtmlUtils.extractValueAfter("no keyword", "k=", ">"));
        assertNull(HtmlUtils.extractValueAfter(null, "k=", ">"));
        assertNull(HtmlUtils.extractValueAfter("k=1", null, ">"));
    }

    @Test
    public void extractMatchesWithContextReturnsEnclosingTagsWithContext() {
        // One match gives the whole enclosing element, from its opening "<" through its closing
        // tag, without the text around it.
        assertEquals(Collections.singletonList("<video src=\"a.mp4\" poster=\"p.jpg\"></video>"),
                HtmlUtils.extractMatchesWithContext("x <video src=\"a.mp4\" poster=\"p.jpg\"></video> y", "a\\.mp4", null, null, null, null));
        assertEquals(Arrays.asList("<img src=\"a.jpg\"/>", "<img src=\"b.jpg\"/>"),
                HtmlUtils.extractMatchesWithContext("<img src=\"a.jpg\"/><br><img src=\"b.jpg\"/>", "\\.jpg", null, null, null, null));
        // With the context markers date= and </p>, the text found at each follows the tag, joined
        // by spaces, even though date= stands before the tag.
        assertEquals(Collections.singletonList("<a href=\"v.mp4\">V</a> date=2020  </p>Today<"),
                HtmlUtils.extractMatchesWithContext("date=2020 <a href=\"v.mp4\">V</a></p>Today</span>", "v\\.mp4", "date=", "</p>", null, "<"));
        assertEquals(Collections.emptyList(), HtmlUtils.extractMatchesWithContext("<p>none</p>", "\\.jpg", null, null, null, null));
        assertEquals(Collections.emptyList(), HtmlUtils.extractMatchesWithContext("<p>none</p>", "(jpg", null, null, null, null));
        assertNull(HtmlUtils.extractMatchesWithContext(null, "\\.jpg", null, null, null, null));
        assertNull(HtmlUtils.extractMatchesWithContext("<p>", null, null, null, null, null));
    }

    @Test
    public void extractUrlMatchesStartsAtTheLastHttp() {
        // Each URL runs from the last http before its match to a closing quote or the next "<".
        assertEquals(Arrays.asList("http://h/1.mp4", "http://h/2.mp4"),
                HtmlUtils.extractUrlMatches("<a href=\"http://h/1.mp4\">1</a> <b>http://h/2.mp4</b>", "\\.mp4"));
        // With no http before the match, the result starts at "<a" and still ends before "</a>".
        assertEquals(Collections.singletonList("<a href=/v/1.mp4>1"), HtmlUtils.extractUrlMatches("<a href=/v/1.mp4>1</a>", "\\.mp4"));
        assertEquals(Collections.emptyList(), HtmlUtils.extractUrlMatches("<p>none</p>", "\\.mp4"));
        assertNull(HtmlUtils.extractUrlMatches(null, "\\.mp4"));
        assertNull(HtmlUtils.extractUrlMatches("<p>", null));
    }
}
