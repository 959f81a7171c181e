/*
 * Drives HTML output for a document within its table context: it picks or creates the render
 * context, owns the item stack shared by HrBlock, allocates anchor names and builds link
 * attributes. Anchors written while no block is open are buffered in pendingAnchors, and the next
 * block or rule takes them through takePendingAnchors or flushPendingAnchors, so they land inside
 * that output. Link targets become relative hrefs; further targets become onClick frame loads, and
 * their frame names are recorded in frameTargets.
 */
package com.syrenix.html;

import com.syrenix.element.table.AnchorTarget;
import com.syrenix.element.table.ContentNode;
import com.syrenix.element.table.FileTarget;
import com.syrenix.element.table.LinkTarget;
import com.syrenix.element.table.NamedTarget;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.StringUtil;
import com.syrenix.element.table.OutputDocument;
import com.syrenix.element.table.TableContext;

import java.io.File;
import java.io.PrintWriter;
import java.util.HashMap;

/**
 * Renders a document into HTML format.
 */
public final class HtmlRenderer extends TableContext {
    
    HtmlOutputFormat settings;
    /**
     * Frame names used in onClick handlers, each stored as both key and value.
     */
    HashMap frameTargets = new HashMap();

    /** Used to allocate anchor names */
    private int anchorCounter;
    
    /**
     * Frame stack that every HrBlock of this renderer picks up in its initialize.
     */
    ItemStack blockStack = new ItemStack();

    /** Current render context */
    RenderContext output;
    
    private StringBuffer pendingAnchors = null;

	/**
	 * With shareOutput, the root gets a new context and a child reuses its parent's, or nests a
	 * new one under it when nestOutput is set; without shareOutput, each renderer has its own.
	 */
	public HtmlRenderer(RenderEnvironment env) {
	    super(env);
		this.settings = (HtmlOutputFormat) this.format;
        if(settings.shareOutput)
	        if(isRoot())
	            output = newContext(null);
	        else {
	            RenderContext pc = ((HtmlRenderer) parent()).output;
	            output = settings.nestOutput ?
	                newContext(pc) : pc;
	        }
	    else
	        output = newContext(null);
	}
	
	protected void reset() {
	    super.reset();
	    frameTargets.clear();
        pendingAnchors = null;
        anchorCounter = 0;
        // Only a context this renderer created is disposed; a shared one belongs to the parent.
        if(output.creator == this)
            output.dispose();
	}
	
	/**
	 * Yields M1, M2, and so on; the counter restarts at each reset.
	 */
	String nextAnchorName() {
	    return 'M' + String.valueOf(++anchorCounter);
	}
	
	protected void writeHeader(PrintWriter out) {
		out.println("<html>"); //$NON-NLS-1$
		out.println("<head>"); //$NON-NLS-1$
		
		out.println("</head>"); //$NON-NLS-1$
	}
    


    private RenderContext newContext(RenderContext pc) {
        RenderContext rc;
        if(settings.formattingMode == 0)
            rc = new CompactRenderContext(this, pc);
        else
            rc = new RenderContext(this, pc);
        return rc;
    }
	
    /**
     * The path of the target document relative to this one; empty for this document itself.
     */
    String resolveHref(OutputDocument target) {
        // For example, a link into the same file yields "", which targetOf turns into a bare
        // fragment or the file's name.
        return target.file.equals(document.file) ? "" : getRelativePath(target.file);
    }
    
    /**
     * Requires at least one target: the first supplies href, an escaped title and an optional
     * frame target, and the rest can only add an onClick handler.
     */
    String buildLinkTag(LinkTarget[] targets) {
        StringBuffer buf = new StringBuffer();
        LinkTarget t = targets[0];
        StringUtil.appendFormat(buf, "href=\"%1%\"", targetOf(t));
        if(t.title != null) {
            buf.append(" title=\"");
            buf.append(settings.escape(t.title, 0x1));
            buf.append('"');
        }
        
        // A frame name is written only when the document's frame target mode is 1 or the target
        // asks for it explicitly.
        boolean frameTargetsAllowed = 
            document.getOptions().getFrameTargetMode() == 1;
        if(t.frameName != null &&
            (frameTargetsAllowed || t.explicitTarget)) {
            StringUtil.appendFormat(buf, " target=\"%1%\"", t.frameName);
        }
                
        if(targets.length > 1) { 
            StringBuffer handler = new StringBuffer();
            for(int i = 1; i < targets.length; ++i) {
                t = targets[i];
                if(t.frameName != null && (frameTargetsAllowed || t.explicitTarget)) {
                    StringUtil.appendFormat(handler, "loadFrame_%1%('%2%');",
                        t.frameName, targetOf(t));
                    frameTargets.put(t.frameName, t.frameName);
                }
            }
            if(handler.length() > 0)
                buf.append(" onClick=\"")
                .append(handler.toString())
                .append('"');
        }
        return buf.toString();
    }

    /**
     * Type 0 resolves a file anchor, with separators turned into '/'; type 1 copies href as given;
     * any other type gives an empty string.
     */
    private String targetOf(LinkTarget target) {
        StringBuffer buf = new StringBuffer();
        switch(target.getType()) {
            case 0: {  
                FileTarget t = ((FileTarget) target);
                AnchorTarget an = t.anchor;
                String link = resolveHref(an.location);
                buf.append(link.replace(File.separatorChar, '/'));
                if(an.wholeDocument) {
                    // A whole-document link into this same file would be empty, so the file name
                    // is used instead.
                    if(link.length() == 0) // the same target
                        buf.append(an.location.file.getName());
                }
                else {
                    buf.append('#');
                    // Unnamed anchors use 'a' plus the id, the same names writeAnchors gives them,
                    // so id 7 links to #a7.
                    if(an.name != null)
                        buf.append(an.name);
                    else
                        buf.append('a').append(String.valueOf(an.id));
                }
                break;
            }
            case 1: {
                NamedTarget tname = (NamedTarget) target;
                buf.append(tname.href);
                break;
            }
        }
        return buf.toString();
    }

    /**
     * Appends to any anchors already pending, so none are lost; unnamed whole-document targets get
     * no tag.
     */
    public void writeAnchors(ContentNode node, AnchorTarget[] targets) {
        final StringBuffer buf;
        if(pendingAnchors != null) {
            buf = pendingAnchors;
            pendingAnchors = null;
        }
        else
            buf = new StringBuffer();
            
        for(int i = 0; i < targets.length; i++) {
            AnchorTarget t = targets[i];
            String name = t.name;
            if(name == null) {
                if(t.wholeDocument)
                    continue;
                name = 'a' + String.valueOf(t.id);
            }
            buf.append("<a name=\"").append(name).append("\"></a>");
        }

        // An HrBlock gets its anchors at once only while a block is open; kinds 4 and 5 always
        // defer them to the next block; all other kinds write them immediately.
        switch(node.getKind()) {
            case 2: {
                HrBlock h = (HrBlock) node;
                if(h.blockOpen)
                    node.getWriter().write(buf.toString());
                else
                    pendingAnchors = buf;
                break;
            }
            case 4: 
            case 5: {
                pendingAnchors = buf;
                break;
            }
            default: {
                node.getWriter().write(buf.toString());
            }
        }
    }

    /**
     * Returns whether anything was appended, and clears the buffer so the anchors are not emitted
     * twice.
     */
    boolean flushPendingAnchors(StringBuffer buf) {
        if(pendingAnchors != null) {
            buf.append(pendingAnchors.toString());
            pendingAnchors = null;
            return true;
        }
        return false;
    }

    String takePendingAnchors() {
        String s = null;
        if(pendingAnchors != null) {
            s = pendingAnchors.toString();
            pendingAnchors = null;
        }
        return s;
    }
    
    private static String[] labels;
    
    private static final byte[] LABEL_DATA = {
      0, -25, -56, 6, -100, 82, 89, 88, -103, -77, 91, 56, -126, -41, -72,
      33, -125, -86, 70, 32, -125, -86, 64, -112, -127, 126, 96, -68, -100,
      -23, -39, 60, 126, -49, 58, 91, 122, 83, 91, 88, 101, -55, 90, -78,
      125, -77, 45, 122, 23, -98, 18, -77, -49, -116, 93
    };

    /**
     * Decoded templates are cached in the static field; the template at num is filled with
     * RecordUtil info, and unless briefLabels is set, the template at index 2 follows after a
     * space.
     */
    private String label(int num) {

        if(labels == null)
	        initLabels();
	    StringBuffer buf = new StringBuffer();
	    StringUtil.appendFormat(buf, labels[num],
            RecordUtil.primaryInfo(), RecordUtil.secondaryInfo());
	    if(!briefLabels) {
	        buf.append(' ');
	        StringUtil.appendFormat(buf, labels[2],
	            RecordUtil.extraInfo());
	    }
	    return buf.toString();
	}
	
	String firstLabel() {
	    return HtmlOutputFormat.wrapFirstLabel(label(0));
	}
	
	String secondLabel() {
	    return HtmlOutputFormat.wrapSecondLabel(label(1));
	}

	// label templates are stored encoded and separated by '$'
	private void initLabels() {
	    // The split result stays in the static field, so later label calls skip decoding.
	    labels = StringUtil.split(RecordUtil.decode(LABEL_DATA, 1976803090), '$');
	}
}
