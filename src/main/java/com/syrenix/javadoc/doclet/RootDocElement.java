/*
 * Builds the Javadoc DSM type. On each loadSource it picks a mode from the source name and makes
 * sure a GeneratorContext exists. It then rebuilds every element type with itself as owner,
 * configures the context from the engine, registers four query functions and points the loader at
 * the bundled property file. getElementTypes hands out the array built by createElements, which
 * stays null until the first loadSource.
 */
package com.syrenix.javadoc.doclet;

import com.syrenix.api.dsm.DSM;
import com.syrenix.api.dsm.DSMElementType;
import com.syrenix.api.dsm.DSMSource;
import com.syrenix.api.dsm.AbstractDSMType;
import com.syrenix.engine.Engine;

import java.io.IOException;
import java.net.URL;

/**
 * Root of the element type model. loadSource sets the mode, ensures a generator context exists and
 * builds one instance of each element type.
 */
public class RootDocElement extends AbstractDSMType {

  /**
   * Package-private handles to the instances createElements builds; the other types in the array
   * are created inline and have no field.
   */
  DocElement docElement;
  RootDocNodeElement rootDocNodeElement;
  PackageDocElement packageDocElement;
  ProgramElementDocElement programElementDocElement;
  ClassDocElement classDocElement;
  ExecutableMemberDocElement executableMemberDocElement;
  ConstructorDocElement constructorDocElement;
  MethodDocElement methodDocElement;
  MemberDocElement memberDocElement;
  TypeElement typeElement;
  TagElement tagElement;
  AnnotationDescElement annotationDescElement;
  PropertyElement propertyElement;

  /**
   * Stays null unless given to the constructor; in that case loadSource creates one and stores it
   * in the engine's user data.
   */
  private GeneratorContext generatorContext = null;

  // 0 when the loader's mode name matches the first known mode name, otherwise 1
  int mode;

  private ElementBase[] elements;

  public RootDocElement() {

  }

  public RootDocElement(GeneratorContext generatorContext) {
    this.generatorContext = generatorContext;
  }

  public void loadSource(DSMSource loader) {
    // Exact, case-sensitive match on the first mode name only; any other source name gives mode 1.
    if (loader.getSourceName().equals(ArgTypes.modeNames[0])) {
      mode = 0;
    }
    else {
      mode = 1;
    }

    // The loader's settings must be an Engine, or this cast fails.
    Engine engine = (Engine) loader.getSettings();

    // A context passed to the constructor is used as is and is not put into the engine's user
    // data.
    if (generatorContext == null) {
      generatorContext = new GeneratorContext(false);
      engine.putUserData(GeneratorContext.USER_DATA_ID, this.getClass(), generatorContext);
    }

    // Each loadSource call rebuilds every element instance, replacing any left from an earlier call.
    createElements();

    // Configuration runs after the elements are rebuilt, on every call, with the engine's current
    // generator properties.
    generatorContext.configure(engine.getGeneratorProperties());
    FindPackageFunction.register(engine.getFunctionRegistry());
    GetOptionFunction.register(engine.getFunctionRegistry());
    IsIncludedFunction.register(engine.getFunctionRegistry());
    IsOverriddenByFunction.register(engine.getFunctionRegistry());

    // Load the bundled DSM definitions, if present; read errors are ignored.
    URL propertyFileLocation = this.getClass().getResource("/com/syrenix/javadoc/resources/dsm.properties");
    // When the resource is not on the classpath, the loader is left without a URL.
    if(propertyFileLocation != null) {
      try{
        loader.setUrl(propertyFileLocation);
      }catch(IOException ioe){}
    }
  }

  private void createElements() {

    docElement = new DocElement(this);
    rootDocNodeElement = new RootDocNodeElement(this);
    packageDocElement = new PackageDocElement(this);
    programElementDocElement = new ProgramElementDocElement(this);
    classDocElement = new ClassDocElement(this);
    executableMemberDocElement = new ExecutableMemberDocElement(this);
    constructorDocElement = new ConstructorDocElement(this);
    methodDocElement = new MethodDocElement(this);
    memberDocElement = new MemberDocElement(this);
    typeElement = new TypeElement(this);
    tagElement = new TagElement(this);
    annotationDescElement = new AnnotationDescElement(this);
    propertyElement = new PropertyElement(this);

    // This order is the order getElementTypes reports.
    elements = new ElementBase[] {
        docElement, rootDocNodeElement, packageDocElement, programElementDocElement, classDocElement,
        new AnnotationTypeDocElement(this), memberDocElement, executableMemberDocElement,
        constructorDocElement, methodDocElement, new AnnotationTypeElementDocElement(this), typeElement,
        new ParameterizedTypeElement(this), new TypeVariableElement(this), new WildcardTypeElement(this),
        tagElement, new ParamTagElement(this), new SeeTagElement(this), new SerialFieldTagElement(this),
        new ThrowsTagElement(this), new ParameterElement(this), annotationDescElement,
        new AnnotationDescElement.ElementValuePairElement(this), new SourcePositionElement(this),
        new FieldDocElement(this), new AnnotationValueElement(this), propertyElement
      };
  }

  public String getTypeName() {
    return "RootDoc";
  }

  public DSMElementType[] getElementTypes() {
    return elements;
  }

  /**
   * Always a two-element array: the requested class and DSMContext.supportedClass.
   */
  public Class[] getCompatibleClasses(Class typeClass) {
    return new Class[] {
        typeClass, DSMContext.supportedClass
      };
  }

  /**
   * Returns null for every input.
   */
  public DSM createDSM(Object[] typeClasses, com.syrenix.api.generator.GeneratorContext options) {
    return null;
  }

}
