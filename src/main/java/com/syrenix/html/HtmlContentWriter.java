/*
 * Writes inline content as HTML to the output stream: escaped text, line breaks, literals, links
 * and images. Runs of text are wrapped in class-styled span tags, or in div tags while block mode
 * is on. Two nesting levels are tracked: an outer default-class tag that toggleSpanTag opens and
 * closes (spanOpen), and an inner styled tag (openSpan) that switchSpan replaces only when the
 * style changes. openLink and closeLink must be called in pairs, because openLink saves span state
 * in savedSpanOpen and pendingSpan and closeLink restores or recycles it according to linkType and
 * linkSubType. writeImage builds an img tag, optionally inside an anchor or followed by an image
 * map whose areas writeArea collects in mapBuffer.
 */
package com.syrenix.html;

import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.base.Extent;
import com.syrenix.base.PropertyKeys;
import com.syrenix.element.table.BaseContentWriter;
import com.syrenix.element.table.LinkTarget;
import com.syrenix.element.table.ImageResult;
import com.syrenix.element.table.OutputDocument;
import com.syrenix.element.table.OutputOptions;
import com.syrenix.engine.StringUtil;
import com.syrenix.engine.model.PropertySource;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.File;

public class HtmlContentWriter extends BaseContentWriter {
    /**
     * Kept with its HTML type so that escape, lineBreak and tagEnd can be reached without casting
     * the superclass copy.
     */
    private HtmlOutputFormat settings;
    private HtmlRenderer attributeBuilder;
    /**
     * The renderer's output context; it supplies span styles, link rules, default class names and
     * resolved CSS.
     */
    private RenderContext tagFactory;
    /**
     * Set by bindDocument from the current block; it is the style basis passed to every
     * getSpanStyle call.
     */
    PooledSpanState currentStyle;
    /**
     * It is recycled whenever it is closed or replaced, so it must not be used after that.
     */
    private PooledCellState openSpan;    // The tag that has not yet been closed.
    /**
     * tagOpen, tagClose and tagStyle are "<span", "</span>" and 128 in inline mode, and "<div",
     * "</div>" and 1 while a div is active. openDiv and closeDiv switch between the two sets.
     */
    private String tagOpen;
    private String tagClose;
    private int tagStyle;
    /**
     * True while the outer default-class wrapper tag is open.
     */
    private boolean spanOpen;
    /**
     * Holds spanOpen across a link: openLink stores it here and closeLink copies it back.
     */
    private boolean savedSpanOpen;
    private boolean blockMode;
    private boolean divActive;
    /**
     * linkType and linkSubType are recorded by openLink so that closeLink undoes the matching
     * steps.
     */
    private int linkType;
    /**
     * Non-null only between openLink and closeLink for a linked element; getEntity and
     * getEntityTarget consult it first.
     */
    LinkedElement activeLink;
    private int linkSubType;
    /**
     * While true, writeText and writeLiteral write without changing spans, and closeLink clears
     * the flag instead of closing the outer wrapper.
     */
    private boolean hiddenLink;

    /**
     * A styled span that is parked while a link is open. It is also passed to getSpanStyle for
     * text inside the link.
     */
    private PooledCellState pendingSpan;
    /**
     * Non-null only while writeImage renders an image map; writeArea appends area tags to it.
     */
    private StringBuffer mapBuffer;


    public HtmlContentWriter(HtmlOutputFormat settings) {
        super(settings);
        this.settings = settings;
    }

    /**
     * The renderer must be an HtmlRenderer, or the cast throws. Each initialization returns the
     * writer to inline span mode with no open wrapper.
     */
    protected final void initialize(OutputDocument document, OutputOptions options) {
        super.initialize(document, options);
        attributeBuilder = (HtmlRenderer)renderer;
        tagFactory = attributeBuilder.output;
        tagOpen = "<span";
        tagClose = "</span>";
        tagStyle = 128;
        spanOpen = false;
        hiddenLink = false;
        blockMode = false;
    }

    /**
     * Drops the renderer and pooled-state references before the base reset; the pooled states are
     * not recycled here.
     */
    protected void reset() {
        attributeBuilder = null;
        tagFactory = null;
        currentStyle = null;
        openSpan = null;
        activeLink = null;
        pendingSpan = null;
        super.reset();
    }

    /**
     * Assumes the bound block is an HrBlock, since its pending item becomes the style basis.
     */
    public void bindDocument() {
        super.bindDocument();
        currentStyle = ((HrBlock)currentBlock).pendingItem;
    }

    public final void finish() {
        // The inner styled tag is closed before the outer wrapper so that the closing tags nest
        // correctly.
        closeSpan();
        if (spanOpen) {
            toggleSpanTag();
        }
        super.finish();
    }

    /**
     * For example, in inline mode the class name "x" gives <span class="x">.
     */
    private String buildOpenTag(String className) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(tagOpen);
        buffer.append(" class=\"");
        buffer.append(className);
        buffer.append("\">");
        return buffer.toString();
    }

    /**
     * When the finished span equals the one already open, the new one is recycled and no markup is
     * written. Otherwise the old tag is closed and recycled, the outer wrapper is opened or closed
     * to match span.inUse, and the new tag is opened. A null span closes both levels.
     */
    private void switchSpan(PooledCellState span) {
        if (span != null) {
            span.finish();
            if (openSpan != null) {
                if (span.equals(openSpan)) {
                    span.recycle();
                    return;
                }
                out.write(tagClose);
                openSpan.recycle();
            }
            if (spanOpen != span.inUse) {
                toggleSpanTag();
            }
            out.write(buildOpenTag(span.render(tagStyle)));
            openSpan = span;
        }
        else {
            closeSpan();
            if (spanOpen) {
                toggleSpanTag();
            }
        }
    }

    /**
     * Closes and recycles only the inner styled tag; the outer wrapper stays as it is.
     */
    private void closeSpan() {
        if (openSpan != null) {
            out.write(tagClose);
            openSpan.recycle();
            openSpan = null;
        }
    }

    private void toggleSpanTag() {
        if (spanOpen) {
            out.write(tagClose);
            spanOpen = false;
        }
        else {
            out.write(buildOpenTag(tagFactory.getDefaultClass(tagStyle)));
            spanOpen = true;
        }
    }

    /**
     * Returns 0 when the escaped text is empty, 3 when it is blank, and 1 otherwise.
     */
    public int writeText(String text, int flags) {
        int result = 0;
        String encoded = settings.escape(text, flags);
        int length = encoded.length();
        if (length > 0) {
            if (blockMode) {
                if (!divActive) {
                    openDiv();
                }
            }
            else if (!hiddenLink) {
                PooledCellState cell = tagFactory.getSpanStyle(this, currentStyle, pendingSpan, true);
                // Text that starts with whitespace and has the same style as the open span
                // continues in that span. This holds for a single character, or for text that
                // StringUtil.isBlank rejects. So " a" stays in the open span, while an all-blank
                // run such as "  " goes through switchSpan.
                if (openSpan != null &&
                        Character.isWhitespace(encoded.charAt(0)) &&
                        (length <= 1 || !StringUtil.isBlank(encoded)) &&
                        openSpan.sameAs(cell)) {
                    // Do not write this text in a new span.
                    if (cell != null) {
                        cell.recycle();
                    }
                }
                else {
                    switchSpan(cell);
                }
            }
            out.write(encoded);
            result = StringUtil.isBlank(encoded) ? 3 : 1;
        }
        return result;
    }

    /**
     * In inline mode the styled span is closed first, so the break is written outside it. The
     * method always returns 3.
     */
    public final int writeLineBreak() {
        if (blockMode) {
            if (!divActive) {
                openDiv();
            }
        }
        else {
            closeSpan();
        }
        out.write(settings.lineBreak);
        return 3;
    }

    /**
     * Only a true flag has an effect here. Block mode ends through closeDiv, and the div itself
     * opens lazily on the first output.
     */
    protected void setBlockMode(boolean flag) {
        if (flag) {
            blockMode = true;
            divActive = false;
        }
    }

    /**
     * Both span levels are closed before the tag set switches to div. The div's style is requested
     * with no pending span and false as the last argument, unlike inline text.
     */
    private void openDiv() {
        closeSpan();
        if (spanOpen) {
            toggleSpanTag();
        }

        tagOpen = "<div";
        tagClose = "</div>";
        tagStyle = 1;
        switchSpan(tagFactory.getSpanStyle(this, currentStyle, null, false));
        divActive = true;
    }

    /**
     * blockMode is cleared even when no div was ever opened.
     */
    protected void closeDiv() {
        if (divActive) {
            closeSpan();
            if (spanOpen) {
                toggleSpanTag();
            }
            tagOpen = "<span";
            tagClose = "</span>";
            tagStyle = 128;
            divActive = false;
        }
        blockMode = false;
    }

    /**
     * The text is written as given, without escaping, after the same span or div handling as
     * writeText.
     */
    public void writeLiteral(String text, boolean flag) {
        if (blockMode) {
            if (!divActive) {
                openDiv();
            }
        }
        else if (!hiddenLink) {
            switchSpan(tagFactory.getSpanStyle(this, currentStyle, pendingSpan, true));
        }
        out.write(text);
    }

    public final void openLink(LinkTarget[] elements, boolean hidden) {
        String tag = attributeBuilder.buildLinkTag(elements);
        // In block mode a plain anchor is written inside the div and no span state is saved, which
        // matches the block-mode path of closeLink.
        if (blockMode) {
            if (!divActive) {
                openDiv();
            }
            out.write(HtmlOutputFormat.linkOpenTag(tag));
            return;
        }
        // Selects how the link text is styled.
        linkType = getIntProperty(38797313);
        // Case 0 keeps the current span around the anchor. Case 1 styles the anchor from link
        // rules. Case 2 styles it from the linked element, depending on linkSubType.
        switch (linkType) {
            case 0:
                openStyledLink(tag);
                break;
            case 1:
                closeSpan();
                RuleGroup group = tagFactory.getLinkRules(this, null, null);
                // The outer wrapper is matched to the rule group's dirty flag before the anchor is
                // written, so that the anchor sits at the right nesting level.
                if (group.dirty != spanOpen) {
                    toggleSpanTag();
                }
                out.write(HtmlOutputFormat.styledLinkOpenTag(tag, group.toCss()));
                // The group is reset once its CSS has been produced.
                group.reset();
                if (!hidden) {
                    // This span styles any text inside the link, and closeLink recycles it.
                    pendingSpan = tagFactory.getSpanStyle(this, currentStyle, null, true);
                }
                break;
            case 2:
                LinkedElement element = (LinkedElement)getEntity(38797568);
                if (element != null) {
                    linkSubType = getIntProperty(38797569);
                    switch (linkSubType) {
                        case 0:
                            closeSpan();
                            group = tagFactory.getLinkRules(this, element, null);
                            if (group.dirty != spanOpen) {
                                toggleSpanTag();
                            }
                            out.write(HtmlOutputFormat.styledLinkOpenTag(tag, group.toCss()));
                            group.reset();
                            // Unless the link is hidden, the element is activated so its own
                            // properties override inherited ones inside the link.
                            if (!hidden) {
                                activeLink = element;
                                pendingSpan = tagFactory.getSpanStyle(this, currentStyle, null, true);
                            }
                            savedSpanOpen = spanOpen;
                            spanOpen = false;
                            hiddenLink = hidden;
                            return;
                        case 1:
                            // The current span is written before the anchor, then detached into
                            // pendingSpan. It stays open in the markup, and closeLink later makes
                            // it the open span again.
                            switchSpan(tagFactory.getSpanStyle(this, currentStyle, null, true));
                            if (openSpan != null) {
                                pendingSpan = openSpan;
                                openSpan = null;
                            }
                            group = tagFactory.getInheritedLinkRules(this, element, currentStyle, pendingSpan);
                            if (group.dirty != spanOpen) {
                                toggleSpanTag();
                            }
                            out.write(HtmlOutputFormat.styledLinkOpenTag(tag, group.toCss()));
                            group.reset();
                            savedSpanOpen = spanOpen;
                            spanOpen = false;
                            hiddenLink = hidden;
                            return;
                        case 2:
                            switchSpan(tagFactory.getSpanStyle(this, currentStyle, null, true));
                            if (openSpan != null) {
                                pendingSpan = openSpan;
                                openSpan = null;
                            }
                            out.write(HtmlOutputFormat.linkOpenTag(attributeBuilder.buildLinkTag(elements)));
                            activeLink = element;
                            // This subtype always treats the link as visible, so text inside it is
                            // written with spans.
                            hidden = false;
                            savedSpanOpen = spanOpen;
                            spanOpen = false;
                            hiddenLink = hidden;
                            return;
                        case 3:
                            closeSpan();
                            group = tagFactory.getLinkRules(this, null, element);
                            if (group.dirty != spanOpen) {
                                toggleSpanTag();
                            }
                            out.write(HtmlOutputFormat.styledLinkOpenTag(tag, group.toCss()));
                            group.reset();
                            if (!hidden) {
                                pendingSpan = tagFactory.getSpanStyle(this, currentStyle, null, true);
                            }
                            savedSpanOpen = spanOpen;
                            spanOpen = false;
                            hiddenLink = hidden;
                            return;
                    }
                }
                // The element is missing or has an unhandled subtype, so the link falls back to
                // case 0. linkType is rewritten so that closeLink takes the case-0 path.
                openStyledLink(tag);
                linkType = 0;
                break;
        }
        // spanOpen is cleared so that text inside the anchor starts with no outer wrapper open;
        // closeLink restores the saved value.
        savedSpanOpen = spanOpen;
        spanOpen = false;
        hiddenLink = hidden;
    }

    /**
     * The span opened before the anchor is moved to pendingSpan without being closed, so the
     * anchor nests inside it.
     */
    private void openStyledLink(String tag) {
        switchSpan(tagFactory.getSpanStyle(this, currentStyle, null, true));
        if (openSpan != null) {
            pendingSpan = openSpan;
            openSpan = null;
        }
        out.write(HtmlOutputFormat.linkOpenTag(tag));
    }

    /**
     * Closes the inner span inside the anchor, writes </a>, and closes any wrapper that was opened
     * inside a visible link. It then restores spanOpen and either reopens or recycles the parked
     * span, according to how the link was opened.
     */
    public final void closeLink(LinkTarget[] elements) {
        if (blockMode) {
            out.write("</a>");
            return;
        }
        closeSpan();
        out.write("</a>");
        if (hiddenLink) {
            hiddenLink = false;
        }
        else if (spanOpen) {
            toggleSpanTag();
        }
        spanOpen = savedSpanOpen;
        switch (linkType) {
            case 0:
                if (pendingSpan != null) {
                    openSpan = pendingSpan;
                    pendingSpan = null;
                }
                break;
            case 1:
                if (pendingSpan != null) {
                    pendingSpan.recycle();
                    pendingSpan = null;
                }
                break;
            case 2:
                switch (linkSubType) {
                    case 0:
                    case 3:
                        if (pendingSpan != null) {
                            pendingSpan.recycle();
                            pendingSpan = null;
                        }
                        break;
                    case 1:
                    case 2:
                        if (pendingSpan != null) {
                            openSpan = pendingSpan;
                            pendingSpan = null;
                        }
                        break;
                }
                // Clearing activeLink makes getEntity and getEntityTarget fall back to the
                // superclass.
                activeLink = null;
                break;
        }
    }

    /**
     * While a linked element is active, key ENTITY returns that element, and its own properties
     * take precedence over the inherited ones.
     */
    public final Object getEntity(int key) {
        if (activeLink != null) {
            if (key == ENTITY) {
                return this.activeLink;
            }
            if (activeLink.hasProperty(key)) {
                return activeLink.getProperty(key);
            }
        }
        return super.getEntity(key);
    }

    /**
     * Follows the same precedence as getEntity, but key ENTITY maps to this writer.
     */
    public final PropertySource getEntityTarget(int key) {
        if (activeLink != null) {
            if (key == ENTITY) {
                return this;
            }
            if (activeLink.hasProperty(key)) {
                return activeLink;
            }
        }
        return super.getEntityTarget(key);
    }

    /**
     * Coordinates are the bounding rectangle's corners. For example, x=10, y=20, width=30 and
     * height=40 give "10,20,40,60". mapBuffer must already be set, which only happens inside
     * writeImage.
     */
    public final void writeArea(Shape shape, LinkTarget[] elements) {
        Rectangle bounds = shape.getBounds();
        mapBuffer.append("<area shape=\"rect\" coords=\"");
        mapBuffer.append(String.valueOf(bounds.x));
        mapBuffer.append(',');
        mapBuffer.append(String.valueOf(bounds.y));
        mapBuffer.append(',');
        mapBuffer.append(String.valueOf(bounds.x + bounds.width));
        mapBuffer.append(',');
        mapBuffer.append(String.valueOf(bounds.y + bounds.height));
        mapBuffer.append("\" ");
        mapBuffer.append(attributeBuilder.buildLinkTag(elements));
        mapBuffer.append(settings.tagEnd);
    }

    public final int writeImage() throws GeneratorException, DSMException {
        // Returns 0 when output is suspended or no image file was produced, and 3 after writing
        // the tag.
        if (out.isSuspended()) {
            return 0;
        }
        ImageResult result = imageElement.createImage(out, null);
        if (result.imageFile == null) {
            return 0;
        }
        // The relative path uses '/' separators whatever the platform separator is.
        String src = attributeBuilder.getRelativePath(result.imageFile).replace(File.separatorChar, '/');
        StringBuffer tag = new StringBuffer();
        StringBuffer style = new StringBuffer();
        StringUtil.appendFormat(tag, "src=\"%1%\"", src);
        int width = 0;
        int height = 0;
        // Only formats 3, 4 and 5 take their intrinsic size. Other formats get no width or height
        // unless the fitting step below changes the size.
        switch (result.format) {
            case 3:
            case 4:
            case 5:
                width = result.width;
                height = result.height;
                break;
        }
        // Pixel dimensions are written only when fitting to the maximum size actually changed the
        // image's extent.
        if (getBooleanProperty(188743682)) {
            Extent unsuitable = result.getSize();
            Extent suitable = fitImageSize(unsuitable, hasMaxSize() ? getMaxSize() : null);
            if (!suitable.equals(unsuitable)) {
                Dimension dimension = imageSizer.toPixels(null, suitable.width, suitable.height);
                width = dimension.width;
                height = dimension.height;
            }
        }
        if (width > 0) {
            StringUtil.appendFormat(tag, " width=\"%1%\"", String.valueOf(width));
        }
        if (height > 0) {
            StringUtil.appendFormat(tag, " height=\"%1%\"", String.valueOf(height));
        }
        String text = imageElement.getTitle(out);
        if (text != null) {
            StringUtil.appendFormat(tag, " title=\"%1%\"", settings.escape(text, 1));
        }
        text = imageElement.getAltText(out);
        if (text != null) {
            StringUtil.appendFormat(tag, " alt=\"%1%\"", settings.escape(text, 1));
        }
        else {
            // An empty alt attribute is written when the image has no alt text.
            tag.append(" alt=\"\"");
        }
        int key = getIntProperty(184549377);
        if (key != 0) {
            // Codes 4 and 5 become a CSS float; every other non-zero code becomes vertical-align.
            // Both use the name at that index in ImageAlign.CSS_NAMES.
            switch (key) {
                case 4:
                case 5:
                    style.append("float: ");
                    break;
                default:
                    style.append("vertical-align: ");
                    break;
            }
            style.append(com.syrenix.base.ImageAlign.CSS_NAMES[key]).append("; ");
        }
        // A shared instance is reloaded for each image, so its values hold only until the next
        // call.
        BoxBorder.SHARED.loadSide(this, PropertyKeys.BORDER, null);
        if (!BoxBorder.SHARED.isEmpty()) {
            BoxBorder.SHARED.appendCss(style);
        }
        BoxSpacing.SHARED.loadValues(this, PropertyKeys.PADDING);
        BoxSpacing.SHARED.roundTo(1);
        BoxSpacing.SHARED.appendPadding(style, tagFactory);
        if (style.length() > 0) {
            HtmlOutputFormat.appendStyle(tag, tagFactory.resolveStyle(style.toString(), 512));
        }

        String tagText = null;
        if (imageElement.hasHyperlinks() && isHyperlinkEnabled()) {
            if (!getBooleanProperty(188743683)) {
                tag.append(" border=\"0\"");
            }
            // In hyperlink mode 4 the image uses a client-side map. The anchor name fills both the
            // usemap reference and the map's name.
            if (imageElement.getHyperlinkMode() == 4) {
                // The image map areas are collected through writeArea().
                mapBuffer = new StringBuffer();
                renderImageMap();
                // When no area had targets, tagText stays null and the image is written without
                // links.
                if (mapBuffer.length() > 0) {
                    tagText = StringUtil.format("<img %1% usemap=\"#%2%\"%3%<map name=\"%2%\">%4%</map>",
                            new String[]{tag.toString(), attributeBuilder.nextAnchorName(), settings.tagEnd, mapBuffer.toString()});
                }
                // Otherwise, there are no links. So, do not display image as link.
                mapBuffer = null;
            }
            else {
                LinkTarget[] links = imageElement.getHyperlinkTargets(out);
                if (links != null) {
                    tagText = StringUtil.format("<a %1%><img %2%%3%</a>", attributeBuilder.buildLinkTag(links), tag.toString(), settings.tagEnd);
                }
            }
        }
        // This is the fallback when there are no links, or links are disabled.
        if (tagText == null) {
            tagText = StringUtil.format("<img %1%%2%", tag.toString(), settings.tagEnd);
        }
        out.write(tagText);
        return 3;
    }

    /**
     * Writes each area of the current image's map that has targets through writeArea.
     */
    private void renderImageMap() {
        Shape[] areas = imageElement.getAreas();
        for (int i = 0; i < areas.length; i++) {
            LinkTarget[] targets = imageElement.getAreaTargets(i);
            if (targets != null) {
                writeArea(areas[i], targets);
            }
        }
    }
}
