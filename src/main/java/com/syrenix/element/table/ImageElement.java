package com.syrenix.element.table;

import com.syrenix.api.dsm.DSMElement;
import com.syrenix.api.dsm.DSMException;
import com.syrenix.api.dsm.DSMImageProvider;
import com.syrenix.api.flexquery.FlexQuery;
import com.syrenix.api.flexquery.FlexQueryException;
import com.syrenix.api.flexquery.FlexQueryTypes;
import com.syrenix.api.generator.AreaLinker;
import com.syrenix.api.generator.GOMElement;
import com.syrenix.api.generator.GeneratorException;
import com.syrenix.api.util.Binary;
import com.syrenix.base.Extent;
import com.syrenix.engine.FileUtil;
import com.syrenix.engine.StringUtil;
import com.syrenix.model.AttrElement;
import com.syrenix.model.GeneratorElement;

import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * An image element of a template. Its source expression gives the image: a File, a URL, a
 * Binary, the path or URL of a file as text, or an element of the data source that the image
 * provider of the run (its extension object) has an image of; without one, the image is that of
 * the context element. The image is written beside the
 * document; the expressions title and altText give its texts. The image of an element is an
 * image map: each area links to the anchor of the image of the element that it shows, named by
 * the provider's image reference, when the output holds that image.
 */
final class ImageElement extends GeneratorElement implements ImageSource, AreaLinker
{
  static final String ALT_TEXT = "altText";
  private static final String sourceLabel = "at Source Expression";
  private static final String titleLabel = "at Title Expression";
  private static final String altTextLabel = "at Alt Text Expression";

  private final ElementContext context;
  /** The element of the template, with its attributes and properties. */
  final AttrElement element;
  private FlexQuery condition, source, title, altText;
  private boolean evaluated;

  // the last run
  private Object value;
  private String titleValue, altTextValue;
  /** The element whose image the provider gives; null for an image of another source. */
  private DSMElement shown;
  private DSMImageProvider provider;
  private final Vector areas = new Vector(), areaTargets = new Vector();

  ImageElement(ElementContext context, AttrElement element) throws GeneratorException
  {
    this.context = context;
    this.element = element;
    load(element);
    if (isDisabled()) return;
    condition = context.template.compileCondition(this);
    source = compile(SOURCE, FlexQueryTypes.OBJECT_TYPE, sourceLabel);
    title = compile(TITLE, FlexQueryTypes.STRING_TYPE, titleLabel);
    altText = compile(ALT_TEXT, FlexQueryTypes.STRING_TYPE, altTextLabel);
  }

  private FlexQuery compile(String name, Class type, String label) throws GeneratorException
  {
    String text = getExpression(name);
    return StringUtil.hasText(text) ? context.template.compileQuery(text, type, this, label) : null;
  }

  public boolean isEvaluated()
  {
    return evaluated;
  }

  public void evaluate(EvalContext queryCtx) throws GeneratorException
  {
    evaluated = !isDisabled() && (condition == null || queryCtx.matchesQuery(condition, this));
    if (!evaluated) return;
    value = source != null ? evaluate(queryCtx, source, sourceLabel) : queryCtx.getContextElement();
    titleValue = (String)evaluate(queryCtx, title, titleLabel);
    altTextValue = (String)evaluate(queryCtx, altText, altTextLabel);
    if (value instanceof GOMElement) value = ((GOMElement)value).getDSMElement();
    Object extension = context.generator.getExtensionObject();
    provider = extension instanceof DSMImageProvider ? (DSMImageProvider)extension : null;
    shown = value instanceof DSMElement && provider != null && provider.supportsElement((DSMElement)value)
              ? (DSMElement)value : null;
    if (shown != null) context.generator.setFactory.images.putIfAbsent(shown, anchorOf(shown));
  }

  private Object evaluate(EvalContext queryCtx, FlexQuery query, String label) throws GeneratorException
  {
    try
    {
      return query != null ? queryCtx.getEvaluator().evaluate(query) : null;
    }
    catch (FlexQueryException qe)
    {
      throw FlexQueryRegistry.toGeneratorException(qe, this, label);
    }
  }

  /**
   * The anchor of the image of an element: where the areas that show the element link to.
   */
  AnchorTarget[] getAnchors()
  {
    return shown != null ? new AnchorTarget[] {anchorOf(shown)} : new AnchorTarget[0];
  }

  private AnchorTarget anchorOf(DSMElement e)
  {
    return new AnchorTarget(context.generator.document, provider.getImageRef(e, null), 0, false);
  }

  /**
   * Writes the image beside the document. A source that gives no image gives a result without
   * a file.
   */
  public ImageResult createImage(OutputWriter out, Object target) throws GeneratorException, DSMException
  {
    areas.clear();
    areaTargets.clear();
    File file = null;
    ResourceStreamSource resource;
    String name;
    if (shown != null)
    {
      try
      {
        file = provider.exportImageToFile(shown);
      }
      catch (IOException e)
      {
        throw new GeneratorException(GeneratorConstants.ERROR_ELEMENT_IMAGE, e, this);
      }
      if (file == null) return new ImageResult(null, 0, 0, 0, null);
      resource = new ResourceStreamSource(file, false, formatOf(provider.getImageFormat(shown)));
      name = file.getName();
      provider.renderImage(shown, this);
    }
    else if (value instanceof Binary)
    {
      byte[] bytes = ((Binary)value).getBytes();
      resource = new ResourceStreamSource((Binary)value, formatOf(bytes));
      name = "image" + Integer.toHexString(Arrays.hashCode(bytes)) + GeneratorConstants.IMAGE_EXTENSIONS[resource.getType()];
    }
    else if (value instanceof URL || value instanceof String && FileUtil.isUrl((String)value))
    {
      URL url = value instanceof URL ? (URL)value : FileUtil.toURL((String)value, false);
      name = new File(url.getPath()).getName();
      resource = new ResourceStreamSource(url, formatOf(name));
    }
    else if (value instanceof File || value instanceof String && ((String)value).length() > 0)
    {
      file = value instanceof File ? (File)value : new File((String)value);
      name = file.getName();
      resource = new ResourceStreamSource(file, false, formatOf(name));
    }
    else return new ImageResult(null, 0, 0, 0, null);
    File image = new File(context.generator.document.file.getAbsoluteFile().getParentFile(), name);
    try
    {
      if (file == null || !image.getCanonicalFile().equals(file.getCanonicalFile())) copy(resource, image);
      int format = resource.getType();
      BufferedImage pixels = format >= GeneratorConstants.FORMAT_JPG && format <= GeneratorConstants.FORMAT_PNG
                             ? ImageIO.read(image) : null;
      if (pixels == null) return new ImageResult(image, format, 0, 0, new Extent(0, 0));
      return new ImageResult(image, format, pixels.getWidth(), pixels.getHeight(),
                             new Extent(context.layoutMetrics.pixelsToPoints(pixels.getWidth()),
                                        context.layoutMetrics.pixelsToPoints(pixels.getHeight())));
    }
    catch (IOException e)
    {
      throw new GeneratorException(GeneratorConstants.ERROR_IMAGE_FILE_SAVE + ' ' + image.getPath(), e, this);
    }
  }

  private static void copy(ResourceStreamSource resource, File to) throws IOException
  {
    resource.openStream();
    try
    {
      if (resource.getStream() == null) throw new IOException("Cannot read the image");
      to.getParentFile().mkdirs();
      Files.copy(resource.getStream(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    finally
    {
      resource.closeStream();
    }
  }

  /**
   * The FORMAT_ code of an image format name or file name extension (JPEG is JPG).
   */
  private static int formatOf(String name)
  {
    String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    int format = StringUtil.indexOf(ext.equals("jpeg") ? GeneratorConstants.JPG_EXTENSION : '.' + ext,
                                    GeneratorConstants.IMAGE_EXTENSIONS);
    return Math.max(format, GeneratorConstants.FORMAT_NONE);
  }

  /**
   * The FORMAT_ code of image data, told by its signature.
   */
  private static int formatOf(byte[] data)
  {
    byte[][] signatures = {null, GeneratorConstants.WMF_SIGNATURE, GeneratorConstants.EMF_SIGNATURE,
                           GeneratorConstants.JPEG_SIGNATURE, GeneratorConstants.GIF_SIGNATURE,
                           GeneratorConstants.PNG_SIGNATURE, GeneratorConstants.BMP_SIGNATURE};
    for (int i = 1; i < signatures.length; i++)
      if (data.length >= signatures[i].length && Arrays.equals(Arrays.copyOf(data, signatures[i].length), signatures[i]))
        return i;
    return GeneratorConstants.FORMAT_NONE;
  }

  public String getTitle(OutputWriter out)
  {
    return titleValue;
  }

  public String getAltText(OutputWriter out)
  {
    return altTextValue;
  }

  public boolean hasHyperlinks()
  {
    return !areas.isEmpty();
  }

  public int getHyperlinkMode()
  {
    return shown != null ? 4 : 0;
  }

  /**
   * The image links nowhere as a whole; the areas of an image map link each.
   */
  public LinkTarget[] getHyperlinkTargets(OutputWriter out)
  {
    return null;
  }

  public Shape[] getAreas()
  {
    return (Shape[])areas.toArray(new Shape[areas.size()]);
  }

  public LinkTarget[] getAreaTargets(int area)
  {
    return (LinkTarget[])areaTargets.get(area);
  }

  /**
   * An area of the image map links to the image of the target when the output holds one (found
   * on the first walk); an area without one is left out.
   */
  public void linkArea(Shape area, DSMElement target)
  {
    AnchorTarget anchor = (AnchorTarget)context.generator.setFactory.images.get(target);
    if (anchor == null) return;
    areas.add(area);
    areaTargets.add(new LinkTarget[] {new FileTarget(anchor)});
  }
}
