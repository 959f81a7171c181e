/* Stand-in for the javadoc tool of the old doclet API (gone from the JDK since 13): the RootDoc and
   the other doc objects, built over the JDK's compiler API (javax.lang.model, com.sun.source). */
package com.sun.tools.javadoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.Doc;
import com.sun.javadoc.ExecutableMemberDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.SeeTag;
import com.sun.javadoc.SerialFieldTag;
import com.sun.javadoc.SourcePosition;
import com.sun.javadoc.Tag;
import com.sun.javadoc.ThrowsTag;
import com.sun.javadoc.Type;
import com.sun.source.doctree.BlockTagTree;
import com.sun.source.doctree.DocCommentTree;
import com.sun.source.doctree.DocTree;
import com.sun.source.doctree.InlineTagTree;
import com.sun.source.doctree.LinkTree;
import com.sun.source.doctree.ParamTree;
import com.sun.source.doctree.ReferenceTree;
import com.sun.source.doctree.SeeTree;
import com.sun.source.doctree.ThrowsTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.ModifiersTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.DocTrees;
import com.sun.source.util.JavacTask;
import com.sun.source.util.TreePath;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.ArrayType;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * The doc objects of one run. As the old tool did for a doclet of the 1.4 API, it shows classes
 * and interfaces only (no enums, annotation types or generics: a type variable is its erasure).
 * Included are the public and protected classes of the sources and their public and protected
 * members; a class's constructors, methods and fields are its included ones.
 */
final class Docs {

  private final DocTrees trees;
  private final Elements elements;
  private final Types types;
  private final Set<TypeElement> sourceClasses = new LinkedHashSet<>();
  private final Map<Element, Doc> docs = new HashMap<>();

  private Docs(JavacTask task) {
    trees = DocTrees.instance(task);
    elements = task.getElements();
    types = task.getTypes();
  }

  /**
   * Compiles the files (errors are reported and do not stop the run) and builds the RootDoc.
   */
  static RootDoc read(List<File> files, String[][] options) throws IOException {
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null);
    JavacTask task = (JavacTask) javac.getTask(null, fm, null, List.of("-proc:none"), null,
        fm.getJavaFileObjectsFromFiles(files));
    Iterable<? extends CompilationUnitTree> units = task.parse();
    task.analyze();
    Docs docs = new Docs(task);
    for (CompilationUnitTree unit : units)
      for (Tree t : unit.getTypeDecls())
        docs.addSource(docs.trees.getElement(TreePath.getPath(unit, t)));
    return docs.new RootDocImpl(options);
  }

  private void addSource(Element e) {
    if (e == null || e.getKind() != ElementKind.CLASS && e.getKind() != ElementKind.INTERFACE)
      return;
    sourceClasses.add((TypeElement) e);
    for (Element member : e.getEnclosedElements())
      addSource(member);
  }

  private boolean isIncluded(Element e) {
    Set<Modifier> m = e.getModifiers();
    boolean visible = m.contains(Modifier.PUBLIC) || m.contains(Modifier.PROTECTED);
    Element outer = e.getEnclosingElement();
    if (e instanceof TypeElement)
      return sourceClasses.contains(e) && visible && (outer instanceof PackageElement || isIncluded(outer));
    return visible && isIncluded(outer);
  }

  private Doc doc(Element e) {
    Doc doc = docs.get(e);
    if (doc == null && e != null) {
      switch (e.getKind()) {
        case PACKAGE: doc = new PackageDocImpl((PackageElement) e); break;
        case CONSTRUCTOR: doc = new ConstructorDocImpl((ExecutableElement) e); break;
        case METHOD: doc = new MethodDocImpl((ExecutableElement) e); break;
        case FIELD: doc = new FieldDocImpl((VariableElement) e); break;
        default: doc = new ClassDocImpl((TypeElement) e); break;
      }
      docs.put(e, doc);
    }
    return doc;
  }

  private Type type(TypeMirror t) {
    if (t.getKind() == TypeKind.DECLARED)
      return (ClassDoc) doc(((DeclaredType) t).asElement());
    if (t.getKind() == TypeKind.TYPEVAR)
      return type(types.erasure(t));
    if (t.getKind() == TypeKind.ARRAY)
      return new TypeImpl(type(((ArrayType) t).getComponentType()), null);
    return new TypeImpl(null, t.toString());
  }

  /**
   * The class docs of the declared types; the others are left out.
   */
  private ClassDoc[] classes(List<? extends TypeMirror> list) {
    List<ClassDoc> v = new ArrayList<>();
    for (TypeMirror t : list)
      if (t.getKind() == TypeKind.DECLARED)
        v.add((ClassDoc) type(t));
    return v.toArray(new ClassDoc[v.size()]);
  }

  /**
   * The docs of the included members of the kind, as an array of the doc class.
   */
  private Object[] members(TypeElement owner, ElementKind kind, Class docClass) {
    List<Doc> v = new ArrayList<>();
    for (Element e : owner.getEnclosedElements())
      if (e.getKind() == kind && isIncluded(e))
        v.add(doc(e));
    return v.toArray((Object[]) Array.newInstance(docClass, v.size()));
  }

  private static String textOf(List<? extends DocTree> list) {
    StringBuilder buf = new StringBuilder();
    for (DocTree t : list)
      buf.append(t);
    return buf.toString().trim();
  }

  /**
   * A primitive type (name), or an array of the component type.
   */
  private static final class TypeImpl implements Type {
    private final Type component;
    private final String name;

    TypeImpl(Type component, String name) {
      this.component = component;
      this.name = name;
    }

    public ClassDoc asClassDoc() { return component != null ? component.asClassDoc() : null; }
    public String dimension() { return component != null ? component.dimension() + "[]" : ""; }
    public boolean isPrimitive() { return component == null; }
    public String qualifiedTypeName() { return component != null ? component.qualifiedTypeName() : name; }
    public String typeName() { return component != null ? component.typeName() : name; }
    public String toString() { return qualifiedTypeName() + dimension(); }
  }

  private static class TagImpl implements Tag {
    private final String name;
    private final String text;

    TagImpl(String name, String text) {
      this.name = name;
      this.text = text;
    }

    public String name() { return name; }
    public String text() { return text; }

    /**
     * The name, but for @exception (a @throws tag), @link and @linkplain (@see tags).
     */
    public String kind() {
      return name.equals("@exception") ? "@throws" : name.startsWith("@link") ? "@see" : name;
    }

    public String toString() { return name + ":" + text; }
  }

  private static final class ParamTagImpl extends TagImpl implements ParamTag {
    private final String parameterName;
    private final String parameterComment;

    ParamTagImpl(String text, ParamTree tree) {
      super("@param", text);
      parameterName = (tree.isTypeParameter() ? "<" + tree.getName() + ">" : tree.getName().toString());
      parameterComment = textOf(tree.getDescription());
    }

    public String parameterName() { return parameterName; }
    public String parameterComment() { return parameterComment; }
  }

  private static final class ThrowsTagImpl extends TagImpl implements ThrowsTag {
    private final ThrowsTree tree;

    ThrowsTagImpl(String name, String text, ThrowsTree tree) {
      super(name, text);
      this.tree = tree;
    }

    public String exceptionName() { return tree.getExceptionName().toString(); }
    public String exceptionComment() { return textOf(tree.getDescription()); }
  }

  /**
   * A reference: the class name and the member name (after '#') as written, and the label.
   */
  private static final class SeeTagImpl extends TagImpl implements SeeTag {
    private final String signature;
    private final String label;

    SeeTagImpl(String name, String text, ReferenceTree reference, String label) {
      super(name, text);
      this.signature = reference != null ? reference.getSignature() : "";
      this.label = label;
    }

    public String label() { return label; }
    public String referencedClassName() {
      int i = signature.indexOf('#');
      return i != 0 && !signature.isEmpty() ? (i > 0 ? signature.substring(0, i) : signature) : null;
    }
    public String referencedMemberName() {
      int i = signature.indexOf('#');
      return i >= 0 ? signature.substring(i + 1) : null;
    }
  }

  private static final class SerialFieldTagImpl extends TagImpl implements SerialFieldTag {
    SerialFieldTagImpl(String text) {
      super("@serialField", text);
    }
  }

  private static final class ParameterImpl implements Parameter {
    private final String name;
    private final String typeName;
    private final Type type;

    ParameterImpl(String name, String typeName, Type type) {
      this.name = name;
      this.typeName = typeName;
      this.type = type;
    }

    public String name() { return name; }
    public String typeName() { return typeName; }
    public Type type() { return type; }
  }

  private static final class PositionImpl implements SourcePosition {
    private final File file;
    private final int line;
    private final int column;

    PositionImpl(File file, int line, int column) {
      this.file = file;
      this.line = line;
      this.column = column;
    }

    public File file() { return file; }
    public int line() { return line; }
    public int column() { return column; }
    public String toString() { return file + ":" + line; }
  }

  private abstract class DocImpl implements Doc {
    final Element element;
    private Tag[] tags;

    DocImpl(Element element) {
      this.element = element;
    }

    private DocCommentTree comment() {
      return element != null ? trees.getDocCommentTree(element) : null;
    }

    public String commentText() {
      DocCommentTree c = comment();
      return c != null ? textOf(c.getFullBody()) : "";
    }

    public String getRawCommentText() {
      String raw = element != null ? elements.getDocComment(element) : null;
      return raw != null ? raw : "";
    }

    public Tag[] firstSentenceTags() {
      DocCommentTree c = comment();
      return inline(c != null ? c.getFirstSentence() : List.of());
    }

    public Tag[] inlineTags() {
      DocCommentTree c = comment();
      return inline(c != null ? c.getFullBody() : List.of());
    }

    /**
     * Text between inline tags is one "Text" tag; {@link} and {@linkplain} are see tags.
     */
    private Tag[] inline(List<? extends DocTree> body) {
      List<Tag> v = new ArrayList<>();
      StringBuilder text = new StringBuilder();
      for (DocTree t : body) {
        if (!(t instanceof InlineTagTree)) {
          text.append(t);
          continue;
        }
        if (text.length() > 0)
          v.add(new TagImpl("Text", text.toString()));
        text.setLength(0);
        String name = "@" + ((InlineTagTree) t).getTagName();
        String s = t.toString();
        String content = s.substring(name.length() + 1, s.length() - 1).trim();
        v.add(t instanceof LinkTree ? new SeeTagImpl(name, content, ((LinkTree) t).getReference(), textOf(((LinkTree) t).getLabel()))
            : new TagImpl(name, content));
      }
      if (text.length() > 0)
        v.add(new TagImpl("Text", text.toString()));
      return v.toArray(new Tag[v.size()]);
    }

    public Tag[] tags() {
      if (tags == null) {
        DocCommentTree c = comment();
        List<Tag> v = new ArrayList<>();
        for (DocTree t : c != null ? c.getBlockTags() : List.<DocTree>of()) {
          String name = "@" + ((BlockTagTree) t).getTagName();
          String text = t.toString().substring(name.length()).trim();
          if (t instanceof ParamTree)
            v.add(new ParamTagImpl(text, (ParamTree) t));
          else if (t instanceof ThrowsTree)
            v.add(new ThrowsTagImpl(name, text, (ThrowsTree) t));
          else if (t instanceof SeeTree) {
            List<? extends DocTree> ref = ((SeeTree) t).getReference();
            boolean isRef = !ref.isEmpty() && ref.get(0) instanceof ReferenceTree;
            v.add(new SeeTagImpl(name, text, isRef ? (ReferenceTree) ref.get(0) : null,
                textOf(isRef ? ref.subList(1, ref.size()) : ref)));
          }
          else if (name.equals("@serialField"))
            v.add(new SerialFieldTagImpl(text));
          else
            v.add(new TagImpl(name, text));
        }
        tags = v.toArray(new Tag[v.size()]);
      }
      return tags.clone();
    }

    /**
     * The tags of the class, as an array of it.
     */
    Object[] tags(Class tagClass) {
      List<Tag> v = new ArrayList<>();
      for (Tag t : tags())
        if (tagClass.isInstance(t))
          v.add(t);
      return v.toArray((Object[]) Array.newInstance(tagClass, v.size()));
    }

    public SeeTag[] seeTags() { return (SeeTag[]) tags(SeeTag.class); }

    public SourcePosition position() {
      TreePath path = element != null ? trees.getPath(element) : null;
      if (path == null)
        return null;
      CompilationUnitTree unit = path.getCompilationUnit();
      Tree leaf = path.getLeaf();
      long pos = trees.getSourcePositions().getStartPosition(unit, leaf);
      ModifiersTree mods = leaf instanceof ClassTree ? ((ClassTree) leaf).getModifiers() : leaf instanceof MethodTree
          ? ((MethodTree) leaf).getModifiers() : leaf instanceof VariableTree ? ((VariableTree) leaf).getModifiers() : null;
      // an annotated declaration starts after its modifiers, at its type or keyword
      if (mods != null && !mods.getAnnotations().isEmpty()) {
        try {
          CharSequence text = unit.getSourceFile().getCharContent(true);
          pos = trees.getSourcePositions().getEndPosition(unit, mods);
          while (Character.isWhitespace(text.charAt((int) pos)))
            pos++;
        }
        catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      }
      return new PositionImpl(new File(unit.getSourceFile().toUri()), (int) unit.getLineMap().getLineNumber(pos),
          (int) unit.getLineMap().getColumnNumber(pos));
    }

    public String name() { return element.getSimpleName().toString(); }
    public boolean isIncluded() { return Docs.this.isIncluded(element); }
    public boolean isClass() { return false; }
    public boolean isConstructor() { return false; }
    public boolean isError() { return false; }
    public boolean isException() { return false; }
    public boolean isField() { return false; }
    public boolean isInterface() { return false; }
    public boolean isMethod() { return false; }
    public boolean isOrdinaryClass() { return false; }
    public String toString() { return name(); }
  }

  private final class RootDocImpl extends DocImpl implements RootDoc {
    private final String[][] options;

    RootDocImpl(String[][] options) {
      super(null);
      this.options = options;
    }

    public String name() { return ""; }
    public boolean isIncluded() { return false; }
    public String[][] options() { return options.clone(); }

    /**
     * The packages of the source classes, by name.
     */
    public PackageDoc[] specifiedPackages() {
      // This collects the package of every source class, even when only source files were named.
      // In the old doclet API, specifiedPackages gave only the packages named on the command line,
      // and an empty array when none were named.
      TreeMap<String, PackageDoc> packages = new TreeMap<>();
      for (TypeElement e : sourceClasses) {
        PackageDoc p = (PackageDoc) doc(elements.getPackageOf(e));
        packages.put(p.name(), p);
      }
      return packages.values().toArray(new PackageDoc[packages.size()]);
    }

    public PackageDoc packageNamed(String name) {
      for (PackageDoc p : specifiedPackages())
        if (p.name().equals(name))
          return p;
      return null;
    }
  }

  private final class PackageDocImpl extends DocImpl implements PackageDoc {

    PackageDocImpl(PackageElement element) {
      super(element);
    }

    public String name() { return ((PackageElement) element).getQualifiedName().toString(); }

    public boolean isIncluded() { return allClasses().length > 0; }

    /**
     * Its source classes (filter: the included ones).
     */
    public ClassDoc[] allClasses(boolean filter) {
      List<ClassDoc> v = new ArrayList<>();
      for (TypeElement e : sourceClasses)
        if (elements.getPackageOf(e) == element && (!filter || Docs.this.isIncluded(e)))
          v.add((ClassDoc) doc(e));
      return v.toArray(new ClassDoc[v.size()]);
    }

    public ClassDoc[] allClasses() { return allClasses(true); }
    public ClassDoc[] errors() { return select(0); }
    public ClassDoc[] exceptions() { return select(1); }
    public ClassDoc[] interfaces() { return select(2); }
    public ClassDoc[] ordinaryClasses() { return select(3); }

    private ClassDoc[] select(int kind) {
      List<ClassDoc> v = new ArrayList<>();
      for (ClassDoc c : allClasses())
        if (new boolean[] {c.isError(), c.isException(), c.isInterface(), c.isOrdinaryClass()}[kind])
          v.add(c);
      return v.toArray(new ClassDoc[v.size()]);
    }
  }

  private abstract class ProgramElementDocImpl extends DocImpl implements ProgramElementDoc {

    ProgramElementDocImpl(Element element) {
      super(element);
    }

    public ClassDoc containingClass() {
      Element outer = element.getEnclosingElement();
      return outer instanceof TypeElement ? (ClassDoc) doc(outer) : null;
    }

    public PackageDoc containingPackage() { return (PackageDoc) doc(elements.getPackageOf(element)); }
    public String qualifiedName() { return containingClass().qualifiedName() + "." + name(); }

    public String modifiers() {
      StringBuilder buf = new StringBuilder();
      for (Modifier m : element.getModifiers())
        buf.append(buf.length() > 0 ? " " : "").append(m);
      return buf.toString();
    }

    public boolean isPrivate() { return element.getModifiers().contains(Modifier.PRIVATE); }

    public boolean isPackagePrivate() {
      Set<Modifier> m = element.getModifiers();
      return !m.contains(Modifier.PUBLIC) && !m.contains(Modifier.PROTECTED) && !m.contains(Modifier.PRIVATE);
    }
  }

  private final class ClassDocImpl extends ProgramElementDocImpl implements ClassDoc {

    ClassDocImpl(TypeElement element) {
      super(element);
    }

    private TypeElement typeElement() { return (TypeElement) element; }

    /**
     * The name within the package: "Map.Entry" for a nested class.
     */
    public String name() {
      String p = elements.getPackageOf(element).getQualifiedName().toString();
      return qualifiedName().substring(p.isEmpty() ? 0 : p.length() + 1);
    }

    public String qualifiedName() { return typeElement().getQualifiedName().toString(); }

    public ClassDoc superclass() {
      TypeMirror s = typeElement().getSuperclass();
      return s.getKind() == TypeKind.DECLARED ? (ClassDoc) type(s) : null;
    }

    public ClassDoc[] interfaces() { return classes(typeElement().getInterfaces()); }
    public ConstructorDoc[] constructors() { return (ConstructorDoc[]) members(typeElement(), ElementKind.CONSTRUCTOR, ConstructorDoc.class); }
    public MethodDoc[] methods() { return (MethodDoc[]) members(typeElement(), ElementKind.METHOD, MethodDoc.class); }
    public FieldDoc[] fields() { return (FieldDoc[]) members(typeElement(), ElementKind.FIELD, FieldDoc.class); }

    private boolean isSubclassOf(String className) {
      TypeElement t = elements.getTypeElement(className);
      return t != null && types.isSubtype(types.erasure(element.asType()), types.erasure(t.asType()));
    }

    /**
     * This is true for interfaces too. In the old doclet API, isClass is false for an interface or
     * annotation type and true only for ordinary classes, enums, errors and exceptions.
     */
    public boolean isClass() { return true; }
    public boolean isInterface() { return element.getKind() == ElementKind.INTERFACE; }
    public boolean isError() { return isSubclassOf("java.lang.Error"); }
    public boolean isException() { return isSubclassOf("java.lang.Exception"); }
    public boolean isOrdinaryClass() { return !isInterface() && !isError() && !isException(); }

    public ClassDoc asClassDoc() { return this; }
    public String dimension() { return ""; }
    public boolean isPrimitive() { return false; }
    public String qualifiedTypeName() { return qualifiedName(); }
    public String typeName() { return name(); }
    public String toString() { return qualifiedName(); }
  }

  private abstract class ExecutableMemberDocImpl extends ProgramElementDocImpl implements ExecutableMemberDoc {

    ExecutableMemberDocImpl(ExecutableElement element) {
      super(element);
    }

    private ExecutableElement executable() { return (ExecutableElement) element; }

    /**
     * The type of each parameter as written in the source (where there is one).
     */
    public Parameter[] parameters() {
      List<? extends VariableElement> params = executable().getParameters();
      Tree tree = trees.getTree(element);
      Parameter[] result = new Parameter[params.size()];
      for (int i = 0; i < result.length; i++) {
        Type type = type(params.get(i).asType());
        String typeName = tree instanceof MethodTree ? ((MethodTree) tree).getParameters().get(i).getType().toString()
            : type.typeName() + type.dimension();
        result[i] = new ParameterImpl(params.get(i).getSimpleName().toString(), typeName, type);
      }
      return result;
    }

    private String signature(boolean qualified) {
      StringBuilder buf = new StringBuilder("(");
      for (Parameter p : parameters())
        buf.append(buf.length() > 1 ? ", " : "").append(qualified ? p.type().toString() : p.type().typeName() + p.type().dimension());
      return buf.append(')').toString();
    }

    public String signature() { return signature(true); }
    public String flatSignature() { return signature(false); }
    public boolean isNative() { return element.getModifiers().contains(Modifier.NATIVE); }
    public boolean isSynchronized() { return element.getModifiers().contains(Modifier.SYNCHRONIZED); }
    public ParamTag[] paramTags() { return (ParamTag[]) tags(ParamTag.class); }
    public ThrowsTag[] throwsTags() { return (ThrowsTag[]) tags(ThrowsTag.class); }
    public ClassDoc[] thrownExceptions() { return classes(executable().getThrownTypes()); }
  }

  private final class ConstructorDocImpl extends ExecutableMemberDocImpl implements ConstructorDoc {

    ConstructorDocImpl(ExecutableElement element) {
      super(element);
    }

    public String name() { return element.getEnclosingElement().getSimpleName().toString(); }
    public boolean isConstructor() { return true; }
  }

  private final class MethodDocImpl extends ExecutableMemberDocImpl implements MethodDoc {

    MethodDocImpl(ExecutableElement element) {
      super(element);
    }

    public Type returnType() { return type(((ExecutableElement) element).getReturnType()); }
    public boolean isMethod() { return true; }
  }

  private final class FieldDocImpl extends ProgramElementDocImpl implements FieldDoc {

    FieldDocImpl(VariableElement element) {
      super(element);
    }

    public Type type() { return Docs.this.type(element.asType()); }
    public boolean isField() { return true; }
  }
}
