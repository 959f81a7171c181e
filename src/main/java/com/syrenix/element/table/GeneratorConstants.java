/*
 * Gathers the constants shared by generator code: resource paths, option, mode, kind, choice and
 * state values, image format codes with their extensions and header signatures, user-facing error
 * templates, location labels and progress messages. Being interface fields, they are all
 * implicitly public static final.
 */
package com.syrenix.element.table;

import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.template.TemplateParamContext;

public interface GeneratorConstants
{
// ----------------------------------------------------------------------
// Properties constants
// ----------------------------------------------------------------------
  String FLEXQUERY_GOM_PROPERTIES = "/com/syrenix/resources/flexquery_gom.properties";
  /**
   * Both property paths are absolute classpath resource names, starting with '/'.
   */
  String GENERATOR_PROPERTIES     = "/com/syrenix/resources/generator.properties";

// ----------------------------------------------------------------------
// Names
// ----------------------------------------------------------------------
  String NO_IMAGE_ICON = "/com/syrenix/icons/no-image.png";
  String INDEX_NAME    = "index";
  /**
   * Each of these two arrays holds exactly one class.
   */
  Class[] GOM_CONTEXT_CLASSES    = {GOMContext.CLASS};
  Class[] TEMPLATE_PARAM_CLASSES = {TemplateParamContext.CLASS};

// ----------------------------------------------------------------------
// Option flags
// ----------------------------------------------------------------------
  int OPTION_1  = 1 << 0;
  /**
   * The option flags are distinct single bits, so they can be OR-ed together and tested
   * separately; for example OPTION_2 | OPTION_8 is 10.
   */
  int OPTION_2         = 1 << 1;
  int OPTION_4         = 1 << 2;
  int OPTION_8         = 1 << 3;

// ----------------------------------------------------------------------
// Element kinds
// ----------------------------------------------------------------------
  int KIND_1      = 1;
  /**
   * The kinds are plain values, not bits: KIND_3 equals KIND_1 | OPTION_2, so kinds must be
   * compared with == and not masked.
   */
  int KIND_3         = 3;

// ----------------------------------------------------------------------
// Mode flags
// ----------------------------------------------------------------------
  int MODE_1       = 1 << 0;
  /**
   * The mode values are single bits like the option flags; MODE_1 | MODE_4 is 5.
   */
  int MODE_2        = 1 << 1;
  int MODE_4              = 1 << 2;

// ----------------------------------------------------------------------
// Constants for insertion of Image elements
// ----------------------------------------------------------------------
  String IMAGE_TAG         = "img";

  /**
   * The format codes run from 0 to 6 with no gaps, so each one can be used directly as an index
   * into IMAGE_EXTENSIONS.
   */
  int FORMAT_NONE              = 0; // unknown format
  int FORMAT_WMF               = 1;
  int FORMAT_EMF               = 2;
  int FORMAT_JPG               = 3;
  int FORMAT_GIF               = 4;
  int FORMAT_PNG               = 5;
  int FORMAT_BMP               = 6;

  String WMF_EXTENSION    = ".wmf";
  String EMF_EXTENSION    = ".emf";
  String JPG_EXTENSION    = ".jpg";
  /**
   * JPEG_EXTENSION does not appear in IMAGE_EXTENSIONS, so FORMAT_JPG maps only to ".jpg"; for
   * example IMAGE_EXTENSIONS[FORMAT_PNG] is ".png", and FORMAT_NONE maps to the empty string.
   */
  String JPEG_EXTENSION   = ".jpeg";
  String GIF_EXTENSION    = ".gif";
  String PNG_EXTENSION    = ".png";
  String BMP_EXTENSION    = ".bmp";

  // indexed by the FORMAT_ constants
  String[] IMAGE_EXTENSIONS = {
                                "", WMF_EXTENSION, EMF_EXTENSION, JPG_EXTENSION,
                                GIF_EXTENSION, PNG_EXTENSION, BMP_EXTENSION
                              };

// Signatures of image formats

  byte[] PNG_SIGNATURE  = {-119, 'P', 'N', 'G', '\r', '\n', 26, '\n'};
  /**
   * The signatures have different lengths (PNG has eight bytes, BMP two), so each one is matched
   * only against as many leading bytes as it holds.
   */
  byte[] GIF_SIGNATURE  = {'G', 'I', 'F'};
  byte[] JPEG_SIGNATURE = {-1, -40, -1, -32};
  byte[] BMP_SIGNATURE  = {'B', 'M'};
  byte[] EMF_SIGNATURE  = {' ', 'E', 'M', 'F'};
  byte[] WMF_SIGNATURE  = {-41, -51, -58, -102};

// ----------------------------------------------------------------------
// Choice and state constants
// ----------------------------------------------------------------------
  int CHOICE_0 =  0;
  /**
   * CHOICE_0 has no bit set, and CHOICE_1 and CHOICE_2 are separate bits, so both together give 3.
   */
  int CHOICE_1  = 1;
  int CHOICE_2  = 1 << 1;

  /**
   * STATE_0 means no state bit is set; STATE_1 | STATE_2 gives 3.
   */
  int STATE_0      = 0;
  int STATE_1      = 1 << 0;
  int STATE_2       = 1 << 1;

// ----------------------------------------------------------------------
// Error messages (for user)
// ----------------------------------------------------------------------
  String ERROR_NULL_ROOT_ELEMENT =
          "Cannot execute template:\n%1%\nNull root element passed !"; // %1% = template location
  /**
   * The %n% markers are numbered placeholders, filled in order as in StringUtil.format("at %1%",
   * …). This message takes three: the template location, the passed element and the declared type.
   */
  String ERROR_ROOT_TYPE_MISMATCH =
          "Cannot execute template:\n%1%\n" +
          "The passed root element '%2%' does not match the root Element Type '%3%' declared in this template !";
  String ERROR_CLASS_NOT_FOUND =
          "Class '%1%' not found !"; // %1% = class name
  /**
   * ERROR_ELEMENT_MAP_NOT_FOUND takes the id as %1%, while ERROR_NULL_ELEMENT_MAP_ID below takes
   * no arguments.
   */
  String ERROR_ELEMENT_MAP_NOT_FOUND =
          "No element map found with id '%1%'"; // %1% = id
  String ERROR_NULL_ELEMENT_MAP_ID =
          "Null element map id";
  /**
   * Only the unknown-section message takes an argument; the recursion, image, icon, file and
   * custom-scope messages are used as they stand.
   */
  String ERROR_UNKNOWN_STOCK_SECTION =
          "Unknown stock-section '%1%'";
  String ERROR_STOCK_RECURSION_OVERFLOW =
          "Stock-section recursion depth overflow";
  String ERROR_ELEMENT_IMAGE =
          "Error when generating/saving element image:";
  String ERROR_ELEMENT_ICON_SAVE =
          "Error when saving element icon:";
  String ERROR_IMAGE_FILE_SAVE =
          "Error when saving image file:";
  String ERROR_CUSTOM_SCOPE_ELEMENTS =
          "When obtaining Custom Scope Elements.";
  String ERROR_NO_SUCH_VARIABLE =
          "No such variable: '%1%'"; // %1% = variable name
  /**
   * Takes two arguments: the variable name, then the expected class name.
   */
  String ERROR_VARIABLE_TYPE =
          "Value of variable '%1%' is not instance of '%2%' class"; // %1% = variable name
                  //                                 %2% = class name
  String ERROR_UNKNOWN_PARAMETER =
          "Unknown template parameter '%1%'"; // %1% = parameter name
  /**
   * Takes the parameter name and then the template location, which is spliced in after a line
   * break.
   */
  String ERROR_PARAMETER_VALUE =
          "Cannot pass the value of parameter '%1%' of template:\n%2%"; // %1% = parameter name
                                                      //                              %2% = template location

// ----------------------------------------------------------------------
// Some other labels
// ----------------------------------------------------------------------
  String LABEL_CONTEXT_ELEMENT = "at Context Element Expression";
  /**
   * These labels name the part of an element where a query failed, in the same way as the source
   * label that ExpressionElement passes to compileQuery.
   */
  String LABEL_FILTER          = "at Filter Expression";
  String LABEL_UNIQUE_KEY      = "at Unique Key Expression";
  String LABEL_ONLOAD          = "at Onload Expression";

  String LABEL_TARGET_TYPES    = "Target Element Type(s)";

// ----------------------------------------------------------------------
// Messages
// ----------------------------------------------------------------------
  String MESSAGE_GENERATING = "Generating ";
  /**
   * MESSAGE_GENERATING ends with a space so that a name can be appended directly after it.
   */
  String MESSAGE_CANCELED  = "Generation canceled by user !";

}
