/*
 * Static helpers that pull links, values and enclosing tags out of HTML text by plain string
 * searching around regex matches, without parsing the markup. The start of each match splits the
 * source into a before part and an after part. The before part is trimmed back to a quote, "http",
 * "href=" or "<", and the after part forward to a quote, "</" or "/>". extractMatchesWithContext
 * calls extractValueAfter to pick up keyword values near each match. Exceptions are swallowed, so
 * failures show up as null or as a shorter list.
 */
package biz.drasania.barotv;

import java.util.ArrayList;
import java.util.List;

public class HtmlUtils {
    // Rebuilds the link around the first regex match: the part before it back to the opening quote, "http" or "href=", and the part after it up to the closing quote or tag.
    public static String extractLinkNearMatch(String source, String regex) {
        String linkPartBefore;
        String linkPartAfter=null;
        try {
            if (source==null || regex==null) return null;
            // An invalid regex throws here and is caught below, so the method returns null.
            java.util.regex.Pattern line_pattern=java.util.regex.Pattern.compile(regex);
            java.util.regex.Matcher line_matcher = line_pattern.matcher(source);
            // Only the first match is used; later matches are ignored.
            if (line_matcher.find()) {
                int tpStartIndexB=line_matcher.start();
                if (tpStartIndexB>=0) {
                    String before=source.substring(0,tpStartIndexB);
                    String after=source.substring(tpStartIndexB,source.length());
                    int indA=before.lastIndexOf("\"");
                    if (indA>=0) {
                        linkPartBefore=before.substring(indA+1,before.length());
                    } else {
                        indA=before.lastIndexOf("'");
                        if (indA>=0) {
                            linkPartBefore=before.substring(indA+1,before.length());
                        } else {
                            indA=before.lastIndexOf("http");
                            if (indA>=0) {
                                linkPartBefore=before.substring(indA,before.length());
                            } else {
                                indA=before.lastIndexOf("href=");
                                if (indA>=0) {
                                    linkPartBefore=before.substring(indA+5,before.length());
                                } else {
                                    // No delimiter before the match gives null, and so does a
                                    // match at index 0, where the before text is empty.
                                    return linkPartAfter;
                                }
                            }
                        }
                    }
                    indA=after.indexOf("'");
                    if (indA>=0) {
                        after=after.substring(0,indA);
                    }
                    indA=after.indexOf("\"");
                    if (indA>=0) {
                        after=after.substring(0,indA);
                    }
                    indA=after.indexOf("</");
                    if (indA>=0) {
                        after=after.substring(0,indA);
                    }
                    linkPartAfter=(linkPartBefore==null?"":linkPartBefore)+(after==null?"":after);
                }
            }
        } catch (Exception ex) {
        }
        return linkPartAfter;
    }

    // Returns the text following keywordBefore, cut at the last quote and at keywordAfterEnd, with quotes removed and '%' escaped.
    public static String extractValueAfter(String source, String keywordBefore, String keywordAfterEnd) {
        String result=null;
        try {
            if (source==null || keywordBefore==null) return null;
            // Only the first occurrence of keywordBefore counts.
            int tpStartIndexB=source.indexOf(keywordBefore);
            if (tpStartIndexB<0) return result;
            String s=source.substring(tpStartIndexB+keywordBefore.length(),source.length());
            if (s!=null) {
                // The cuts use the last single quote and then the last double quote in the whole
                // remainder. A quote at index 0, the opening one, is not cut here but is stripped
                // below.
                int ip=s.lastIndexOf("'");
                if (ip>=1) {
                    s=s.substring(0,ip);
                }
                ip=s.lastIndexOf("\"");
                if (ip>=1) {
                    s=s.substring(0,ip);
                }
                if (keywordAfterEnd!=null) {
                    // The end keyword is searched only after the quote cuts, and a hit at index 0
                    // is ignored.
                    ip=s.indexOf(keywordAfterEnd);
                    if (ip>=1) {
                        s=s.substring(0,ip);
                    }
                }
                // Example: for `title='My 50% show'` with keywordBefore `title=` and end ">", s is
                // cut to `'My 50% show` and becomes `My 50&#37; show`.
                s=s.replace("'","").replace("\"","").replace("%","&#37;");
            }
            result=s;
        } catch (Exception ex) {
            result=null;
        }
        return result;
    }

    // Collects the enclosing tag of every regex match, with optional values found before and after it appended.
    public static List<String> extractMatchesWithContext(String source, String regex, String keywordBefore, String keywordAfter, String keywordAfterEnd, String keywordBeforeEnd) {
        String pname,pvalue;
        List<String> result=null;
        try {
            if (source==null || regex==null) return null;
            // The list exists before the regex is compiled. An invalid regex therefore yields an
            // empty list, and an exception in a later match keeps the values already added.
            result=new ArrayList<>();
            java.util.regex.Pattern line_pattern=java.util.regex.Pattern.compile(regex);
            java.util.regex.Matcher line_matcher = line_pattern.matcher(source);
            while (line_matcher.find()) {
                int tpStartIndexB=line_matcher.start();
                if (tpStartIndexB<0) continue;
                String before=source.substring(0,tpStartIndexB);
                String after=source.substring(tpStartIndexB,source.length());
                String additionalInfoBefore=null;
                String additionalInfoAfter=null;
                if (before!=null && keywordBefore!=null) {
                    // The nearest keywordBefore ahead of the match is read with keywordAfterEnd as
                    // its end marker, and the first keywordAfter behind it is read with
                    // keywordBeforeEnd. Each end marker defaults to a space.
                    int ib=before.lastIndexOf(keywordBefore);
                    if (ib>=0) {
                        additionalInfoBefore=extractValueAfter(before.substring(ib,before.length()),keywordBefore,keywordAfterEnd!=null?keywordAfterEnd:" ");
                    }
                }
                if (after!=null && keywordAfter!=null) {
                    int ib=after.indexOf(keywordAfter);
                    if (ib>=0) {
                        additionalInfoAfter=extractValueAfter(after.substring(ib,after.length()),keywordAfter,keywordBeforeEnd!=null?keywordBeforeEnd:" ");
                    }
                }
                pname=null;
                // The tag name runs from the last '<' before the match up to the first space or
                // tab. A tag with neither, such as `<p>`, gives no closing name, but the before
                // text is still cut at '<'.
                int inA=before.lastIndexOf("<");
                if (inA>=0) {
                    before=before.substring(inA,before.length());
                    int inB=before.indexOf(" ");
                    if (inB<=0) {
                        inB=before.indexOf("\t");
                    }
                    if (inB>0) {
                        pname=before.substring(1,inB);
                        pname="</"+pname;
                    }
                }
                // A '/>' ends the after text. The first closing tag with the same name then ends
                // it too, with its '>' re-added. Example: in `<p class="x">Hello world</p>` with
                // regex `Hello`, the name is `p` and the whole element is returned.
                inA=after.indexOf("/>");
                if (inA>=0) {
                    after=after.substring(0,inA+2);
                }
                if (pname!=null) {
                    inA=after.indexOf(pname);
                    if (inA>=0) {
                        after=after.substring(0,inA)+pname+">";
                    }
                }
                pvalue=(before==null?"":before)+(after==null?"":after);
                if (pvalue!=null && !pvalue.isEmpty()) {
                    // Extra values are appended after a space, each wrapped in its keyword and end
                    // marker.
                    if (additionalInfoBefore!=null) {
                        pvalue = pvalue + " " + keywordBefore + additionalInfoBefore + (keywordAfterEnd != null ? keywordAfterEnd : " ");
                    }
                    if (additionalInfoAfter!=null) {
                        pvalue = pvalue + " " + keywordAfter + additionalInfoAfter + (keywordBeforeEnd != null ? keywordBeforeEnd : " ");
                    }
                    result.add(pvalue);
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    // Collects the URL around every regex match, starting at the last "http" before it.
    public static List<String> extractUrlMatches(String source, String regex) {
        String pname,pvalue;
        List<String> result=null;
        try {
            if (source==null || regex==null) return null;
            result=new ArrayList<>();
            java.util.regex.Pattern line_pattern=java.util.regex.Pattern.compile(regex);
            java.util.regex.Matcher line_matcher = line_pattern.matcher(source);
            while (line_matcher.find()) {
                int tpStartIndexB=line_matcher.start();
                if (tpStartIndexB<0) continue;
                String before=source.substring(0,tpStartIndexB);
                String after=source.substring(tpStartIndexB,source.length());
                // With no "http" before the match, the whole text before it is kept as the prefix.
                pname=before;
                int inA=before.lastIndexOf("http");
                if (inA>=0) {
                    pname=before.substring(inA,before.length());
                }
                int inB=after.indexOf("'");
                if (inB>=0) {
                    after=after.substring(0,inB);
                }
                inB=after.indexOf("\"");
                if (inB>=0) {
                    after=after.substring(0,inB);
                }
                inB=after.indexOf("</");
                if (inB>=0) {
                    after=after.substring(0,inB);
                }
                pvalue=(pname==null?"":pname)+(after==null?"":after);
                // An empty value can only come from a match at index 0 whose after text is cut to
                // nothing; it is skipped.
                if (pvalue!=null && !pvalue.isEmpty()) {
                    result.add(pvalue);
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }
}
