/*
 * Writes the HTML block layer for one content node: it opens and closes div blocks, emits hr
 * rules, and holds vertical spacing and nested item frames until the next block output uses them.
 * Spacing, block count and nesting depth pass along a chain of renderers: copyFrom pulls them from
 * a previous HrBlock, and flush hands them back to it, so one running state spans the chain. When
 * nestLevel is positive, frames are pushed but not yet opened in the output. When it is negative,
 * frames are popped but their end tags are still owed, and pendingEnds counts frames already
 * opened. initialize must run first, because it fetches the owning renderer, its render context
 * and the shared item stack.
 */
package com.syrenix.html;

import com.syrenix.base.PropertyKeys;
import com.syrenix.element.table.ContentNode;
import com.syrenix.element.table.ElementRenderer;
import com.syrenix.element.table.OutputWriter;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.StringUtil;

/**
 * Renders block-level content and graphic rules into HTML.
 */
public final class HrBlock extends ElementRenderer {

    private HtmlOutputFormat settings;
    private HtmlRenderer htmlRenderer;
    private RenderContext formatter;
    
    /**
     * Read by HtmlRenderer.writeAnchors to decide whether anchors can go straight into the open
     * block or must wait for the next one.
     */
    boolean blockOpen;
    private boolean divOpen;
    PooledSpanState pendingItem;
    /**
     * Writer position right after the last block opened; if the position is unchanged when
     * openBlock runs again, nothing was written since, and that block can be reused.
     */
    private long lastPosition;
    /**
     * Counts blocks, rules and space runs already written; once it is above zero, later output is
     * preceded by a newline, and spaceBefore starts to count.
     */
    int blockCount;
    
    private float spaceBefore;
    private float spaceAfter;

    private ItemStack itemStack;
    /**
     * Number of item frames whose opening was written and whose end tags have not yet been
     * written.
     */
    private int pendingEnds;
    /**
     * Positive values are pushed frames not yet opened; negative values are popped frames whose
     * end tags are still owed.
     */
    private int nestLevel;
    
    public HrBlock(HtmlOutputFormat format) {
        super(format);
        this.settings = format;
    }
    
    protected void initialize(OutputWriter writer,
            ContentNode node) {
        super.initialize(writer, node);
        // Assumes the owner is always an HtmlRenderer; the context and stack fetched here are
        // shared with that renderer.
        htmlRenderer = (HtmlRenderer) owner;
        this.formatter = htmlRenderer.output;
        this.itemStack = htmlRenderer.blockStack;
        blockOpen = false;
    }
    
    protected void release() {
        htmlRenderer = null;
        formatter = null;
        pendingItem = null;
        super.release();
    }

    public void copyFrom() {
        
        // Carries running state over from a preceding HrBlock so spacing and nesting continue
        // across it; with no predecessor, everything starts at zero.
        if(previous instanceof HrBlock) {
            HrBlock rend = (HrBlock) previous;
            lastPosition = rend.lastPosition;
            blockCount = rend.blockCount;
            spaceBefore = rend.spaceBefore;
            spaceAfter = rend.spaceAfter;
            pendingEnds = rend.pendingEnds;
            nestLevel = rend.nestLevel;
        }
        else {
            lastPosition = 0;
            blockCount = 0;
            spaceBefore = 0;
            spaceAfter = 0;
            pendingEnds = 0;
            nestLevel = 0;
        }
    }
    
    /**
     * The open block is closed first so blockCount includes it before being handed back; at the
     * outermost level, all frames are closed and trailing space is written instead.
     */
    public void flush() {
        closeBlock();
        if(previous instanceof HrBlock) {
            HrBlock rend = (HrBlock) previous;
            rend.blockCount = blockCount;
            rend.spaceBefore = spaceBefore;
            rend.spaceAfter = spaceAfter;
            rend.pendingEnds = pendingEnds;
            rend.nestLevel = nestLevel;
        }
        else {
            resetItems(writer);
            if(spaceAfter > 0) {
                writer.newLine();
                writer.writeSpace(formatter.spacer(spaceAfter));
            }
        }
    }
    
    public void openBlock() {
        PooledSpanState span = formatter.getBlockStyle(this);
        // No style and nothing written since the last openBlock: at depth zero the empty block is
        // reused, and only pending anchors are added to it.
        if(span == null && lastPosition == writer.position()) {
            if(nestLevel == 0) {
                // The reused block takes the anchors left pending for the next block.
                String anchors = htmlRenderer.takePendingAnchors();
                if(anchors != null)
                    writer.write(anchors);
                return;
            }
        }
        // The previous block must be closed before any separator or new opening tag is written.
        closeBlock();
        if(blockCount > 0)
            writer.newLine();
        divOpen = false;

        // A styled block first writes owed ends, space and frame openings through flushPending,
        // then opens a div with the span's style; the span is kept in pendingItem and recycled at
        // closeBlock.
        if(span != null) {
            flushPending(writer);
            String style = span.render(1);
            writer.write(HtmlOutputFormat.openDiv(style));
            divOpen = true;
        }
        else {
            float space = takePendingSpace();
            // Nested case: space becomes a separate spacer, then the pending frames are opened;
            // the loop in takeOpenItem runs at least once here, so item is never null.
            if(nestLevel > 0) {
                if(space > 0)
                    writer.writeSpace(formatter.spacer(space));
    
                NestedItem item = takeOpenItem(writer);
                if(!item.isEmpty()) {
                    writer.write("<div>");
                    divOpen = true;
                }
            }
            else {
                // Owed end tags are closed before the new div so that the markup nests correctly.
                if(nestLevel < 0)
                    unwindItems(writer);
                // At top level, pending space is folded into the div's style rather than written
                // as a separate spacer.
                writer.write(space > 0 ? HtmlOutputFormat.openDiv(
                    formatter.spaceStyle(space, 1)) :
                        "<div>");
                divOpen = true;
            }
        }
        
        String anchors = htmlRenderer.takePendingAnchors();
        if(anchors != null)
            writer.write(anchors);
            
        blockOpen = true;
        pendingItem = span;
        lastPosition = writer.position();
    }

    public void closeBlock() {
        if(!blockOpen)
            return;
        if(divOpen) {
            writer.write("</div>");
            divOpen = false;
        }
        if(pendingItem != null) {
            pendingItem.recycle();
            pendingItem = null;
        }
        blockCount++;
        blockOpen = false;
    }
    
    /**
     * Builds the rule's CSS in rule, wraps the hr in a margin div when the margins are not empty,
     * and writes pending anchors ahead of it.
     */
    public int writeRule() {
        flushPending(writer);

        StringBuffer rule = new StringBuffer();
        boolean noshade = false;
        // With a border style, the thickness becomes a border-top, and %1% also sets the height;
        // for style 2 the width is at least 3 and is rounded to the nearest multiple of 3: 4
        // becomes 3, 5 becomes 6, 7 becomes 6.
        if(hasProperty(268435457)) {
            int style = getInt(268435457);
            int width;
            if(hasProperty(268435458)) {
                float h = lengthValue(268435458);
                width = units.toPixels(h);
                if(style == 2) {
                    if(width < 3)
                        width = 3;
                    switch(width % 3) {
                        case 1: --width; break;
                        case 2: ++width; break;
                        default: break;
                    }
                }
                else
                if(width < 1)
                    width = 1;
            }
            else
                width = style == 2 ? 6 : 2; 
           
            StringUtil.appendFormat(rule, "border-width: 0px; border-top: %1%px %2% %3%; height: %1%px; ",
                String.valueOf(width),
                HtmlStyleConstants.BORDER_STYLE_NAMES[style],
                RenderContext.formatColor(
                    getColor(268435459))); //$NON-NLS-1$

        }
        else {
            // Without a border style, only height and color are set, and either one also sets
            // noshade.
            if(hasProperty(268435458)) {
                float h = lengthValue(268435458);
                StringUtil.appendFormat(rule, "height: %1%px; ",
                    String.valueOf(units.toPixels(h))); //$NON-NLS-1$
                noshade = true;
            }
            if(hasProperty(268435459)) {

                StringUtil.appendFormat(rule, "color: %1%; background-color: %1%; ",
                    RenderContext.formatColor(
                        getColor(268435459))); //$NON-NLS-1$
                noshade = true;
            }
        }
        
        // A shared instance reused across calls, filled here with this node's margin values.
        BoxSpacing margin = BoxSpacing.SHARED;
        margin.loadValues(this, PropertyKeys.MARGIN);
        
        // wkind 1 gives a percentage width and 2 an absolute length; the width is the available
        // width minus both margins, clamped at zero.
        int wkind = getInt(268435460);
        if(wkind != 0) {
            int alignment = getInt(67108867);
            float available = getAvailableWidth();
            float width = available - margin.left - margin.right;
            if(width < 0)
                width = 0;
            switch(wkind) {
                case 1: {
                    // The divisor drops the margin on the aligned side: with available 200, left
                    // margin 20, right margin 0 and alignment 0, this gives 180/180 = 100%, so no
                    // width is written; centred alignment gives 180/200 = 90%.
                    switch(alignment) {
                        case 0:
                            available -= margin.left;
                            break;
                        case 2:
                            available -= margin.right;
                            break;
                    }
                    int rwidth = RecordUtil.round(
                        (width / available) * 100);
                    if(rwidth < 100)
                        StringUtil.appendFormat(rule, "width: %1%%; ", //$NON-NLS-1$
                            String.valueOf(rwidth));
                    break;
                }
                case 2: {
                    rule.append("width: ");
                    formatter.appendLength(rule, width);
                    rule.append("; ");
                    break;
                }
            }
            // Alignment 0 pins left and 2 pins right using auto margins, and 1 clears both
            // margins; for percentage widths, the margin on the auto side is dropped as well.
            switch(alignment) {
                case 0: {
                    if(wkind == 1)
                        margin.clearRight();
                    rule.append("margin-left: 0; margin-right: auto; ");
                    break;
                }
                case 1: {
                    margin.clearLeft();
                    margin.clearRight();
                    break;
                }
                case 2: {
                    if(wkind == 1)
                        margin.clearLeft();
                    rule.append("margin-left: auto; margin-right: 0; ");
                    break;
                }
            }
        }
        
        StringBuffer buf = new StringBuffer();

        // Anchors waiting for the next block are placed before the rule and its margin div.
        htmlRenderer.flushPendingAnchors(buf);

        boolean span = false;
        if(!margin.isEmpty()) {
            String m = formatter.marginStyle(margin, 1);
            buf.append(HtmlOutputFormat.openDiv(m));
            span = true;
        }

        buf.append("<hr");
        if(rule.length() > 0) {
            String sstyle = formatter.resolveStyle(rule.toString(), 256);
            HtmlOutputFormat.appendStyle(buf, sstyle);
            // noshade is only ever set in the branch without a border style, and is added only
            // when style text exists.
            if(noshade)
                buf.append(" noshade");
        }
        buf.append(settings.tagEnd);
        
        if(span)
            buf.append("</div>");
        if(blockCount > 0)
            writer.newLine();
        writer.write(buf.toString());
        blockCount++;
        return 3;
    }
    
    /**
     * Merges the given space with pending space by taking the largest; spaceBefore counts only
     * after earlier output. For example, space 5, spaceAfter 10, spaceBefore 12 and blockCount 0
     * give 10. Any space written counts as a block.
     */
    protected int flushSpace(float space) {
        if(space < spaceAfter)
            space = spaceAfter;
        spaceAfter = 0;
        if(space < spaceBefore && blockCount > 0)
            space = spaceBefore;
        spaceBefore = 0;
            
        if(space > 0) {
            if(blockCount > 0)
                writer.newLine();
            writer.writeSpace(formatter.spacer(space));
            ++blockCount;
        }
        
        return 1;
    }
    
    protected float getSpaceBefore() {
        return spaceBefore;
    }
    
    protected void setSpaceBefore(float space) {
        spaceBefore = space;
    }
    
    public void raiseSpaceBefore(float space) {
        if(spaceBefore < space)
            spaceBefore = space;
    }
    
    /**
     * override raises the trailing space; otherwise the leading space is raised, but only if
     * something has already been written.
     */
    public void addSpace(float space, boolean override) {
        if(override) {
            if(spaceAfter < space)
                spaceAfter = space;
        }
        else {
            if(blockCount > 0 && spaceBefore < space)
                spaceBefore = space;
        }
    }
    
    public void raiseSpaceAfter(float space) {
        if(spaceAfter < space)
            spaceAfter = space;
    }
    
    public void ensureSpaceAfter(float space) {
        if(spaceAfter < space)
            spaceAfter = space;
    }
    
    /**
     * Returns the larger of spaceAfter and spaceBefore (spaceBefore only when blockCount is above
     * zero) and clears both, so the space is consumed once.
     */
    private float takePendingSpace() {
        float space = 0;
        if(spaceAfter > 0) {
            space = spaceAfter;
            spaceAfter = 0f;
        }
        if(spaceBefore > 0) {
            if(space < spaceBefore && blockCount > 0)
                space = spaceBefore;
            spaceBefore = 0;
        }
        return space;
    }
    
    /**
     * If end tags are owed and the new frame equals the frame about to be closed, the close is
     * cancelled and the open frame is kept; otherwise all owed ends are written before the push.
     */
    public void pushItem(boolean render, float indent, float offset) {
        NestedItem frame = NestedItem.obtain();
        frame.set(render, indent, offset);
        if(nestLevel < 0) {
            NestedItem top = itemStack.peek(-nestLevel);
            if(frame.equals(top)) {
                frame.recycle();
                ++nestLevel;
                return;
            }
            // close all pending item ends before pushing the new item
            do {
                top = itemStack.pop();
                top.close(writer);
                top.recycle();
                --pendingEnds;
                ++nestLevel;
            } while(nestLevel < 0);
        }
        itemStack.push(frame);
        ++nestLevel;
    }
    
    /**
     * A frame never opened is discarded with no output; otherwise nestLevel goes negative to
     * record an owed end tag.
     */
    public void popItem(boolean render, float indent, float offset) {
        if(nestLevel > 0)
            itemStack.pop().recycle();
        --nestLevel;
    }

    /**
     * Opens frames from peek(nestLevel) down to peek(1), counting each one in pendingEnds, and
     * returns the last frame opened.
     */
    private NestedItem takeOpenItem(OutputWriter out) {
        NestedItem top = null;
        while(nestLevel > 0) {
            top = itemStack.peek(nestLevel);
            top.open(writer, formatter);
            ++pendingEnds;
            --nestLevel;
        }
        return top;
    }

    /**
     * Writes and recycles one owed end tag per negative level, bringing nestLevel back to zero.
     */
    private void unwindItems(OutputWriter out) {
        while(nestLevel < 0) {
            NestedItem item = itemStack.pop();
            item.close(writer);
            item.recycle();
            --pendingEnds;
            ++nestLevel;
        }
    }

    /**
     * Pops all leftover nesting levels and closes all pending item ends.
     */
    private void resetItems(OutputWriter out) {
        // Unopened frames sit above the opened ones on the stack, so they are discarded first
        // without output.
        while(nestLevel > 0) {
            itemStack.pop().recycle();
            --nestLevel;
        }
        while(pendingEnds > 0) {
            NestedItem item = itemStack.pop();
            item.close(writer);
            item.recycle();
            --pendingEnds;
        }
        nestLevel = 0;
    }

    /**
     * Order matters: owed ends close first, then pending space is written, then pushed frames
     * open, so the new content starts inside the right frames.
     */
    void flushPending(OutputWriter out) {
        if(nestLevel < 0)
            unwindItems(out);
        float space = takePendingSpace();
        if(space > 0) {
            writer.newLine();
            writer.writeSpace(formatter.spacer(space));
        }
        if(nestLevel > 0)
            takeOpenItem(out);
    }
}
