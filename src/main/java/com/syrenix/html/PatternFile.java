/*
 * Reads a template file and splits it into plain-text tokens and comment-block tokens, marking the
 * comment blocks whose trimmed content names a known placeholder. The constructor picks the
 * comment delimiters and placeholder names for HTML or CSS. parse appends tokens to the list that
 * elements enumerates, and Token.expand replaces ${...} variables in a token's text.
 */
package com.syrenix.html;

import com.syrenix.api.generator.GeneratorException;
import com.syrenix.engine.FileUtil;
import com.syrenix.engine.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

class PatternFile
{
   /**
    * TEXT, HEAD, BODY and STYLES are token types, while HTML and CSS are file types passed to the
    * constructor. TEXT and HTML share the value 0.
    */
   static final int HTML = 0, CSS = 1, // type of file
      TEXT = 0, HEAD = 1, BODY = 2, // token types for html
      STYLES = 3; // token type for css
   
   private String openDelim, closeDelim;
   
   private Token[] patterns;
   
   private Vector tokens = new Vector();
   
   private File file;
   
   //-----------------------------------------------------------------
   PatternFile(int fileType)
   {
      // Only HTML and CSS set up delimiters and patterns; any other value leaves them null.
      switch (fileType)
      {
         case HTML:
            openDelim = "<!--";
            closeDelim = "-->";
            
            patterns = new Token[] 
               {new Token("syrenix-html-head", HEAD), 
                  new Token("syrenix-html-body", BODY)};
            break;
            
         case CSS:
            openDelim = "/*";
            closeDelim = "*/";
            
            patterns = new Token[]{ new Token("syrenix-styles", STYLES)};
            break;
      }
   }
   //----------------------------------------------------------------
   void clear()
   {
      tokens.clear();
      file = null;
   }
   //------------------------------------------------------------------
   boolean isEmpty()
   {
      return tokens.isEmpty();
   }
   //----------------------------------------------------------------
   Enumeration elements()
   {
      return tokens.elements();
   }
   //----------------------------------------------------------------
   void parse(String fileName) throws GeneratorException, IOException
   {
      // Tokens are appended to any already present, so clear must run first to parse a fresh file.
      file = new File(fileName);
      
      String text;
      
      InputStream in = null;
      
      try
      {
         in = new FileInputStream(file);
         text = FileUtil.readText(in);
      }
      finally
      {
         // Errors from close are ignored, while errors from opening or reading propagate.
         if (in != null)
            try { in.close();} catch(IOException e) {}
      }

      int start = 0;
      for (int end;;)
      {
         if ( (end = text.indexOf(openDelim, start)) < 0)
            break;
            
         int pos = end + openDelim.length();
         
         // An opening delimiter with no later closing one ends the scan, and the rest of the text,
         // delimiter included, becomes one TEXT token.
         if ((pos = text.indexOf(closeDelim, pos)) < 0)
            break;
   
         if (start < end)
            tokens.add(new Token(text.substring(start, end), TEXT));
         
         // Example for HTML: "a<!-- syrenix-html-head -->b" yields "a" as TEXT, "<!--
         // syrenix-html-head -->" as HEAD and "b" as TEXT. A comment token keeps its delimiters,
         // and a comment that names no pattern is TEXT.
         String code = StringUtil.trim(text.substring(end + openDelim.length(), pos));
               
         int type = TEXT;
         // Names match case-insensitively after trimming.
         for (int i=patterns.length; --i>=0;)
            if (code.equalsIgnoreCase(patterns[i].text))
            {
               type = patterns[i].type;
               break;
            }
            
         start = pos + closeDelim.length();   
         tokens.add(new Token(text.substring(end, start), type));
      }
      
      if (start < text.length())
         tokens.add(new Token(text.substring(start), TEXT));
   }
   //----------------------------------------------------------------
   String getFileName()
   {
      // Gives only the last part of the path, or null before parse or after clear.
      return file != null ? file.getName() : null;
   }
   //----------------------------------------------------------------
   static class Token
   {
      String text;
      int type;
   
      public Token(String text, int type)
      {
         this.text = text;
         this.type = type;
      }
   
      /**
       * Replaces ${syrenix-doc-root} and ${syrenix-encoding}. Names are trimmed, so "${
       * syrenix-encoding }" also works. Any other ${...} is copied as written, and a "${" with no
       * later '}' ends the scan with the rest copied.
       */
      String expand(HtmlRenderer ctx)
      {
         String str = text;
      
         int start = 0, pos;
         
         if ( (pos = str.indexOf("${")) >= 0)   
         {
            StringBuffer buf = new StringBuffer();
      
            for (;;)
            {
               // The closing brace is searched for from the "${" position, and start marks how far
               // the input has already been copied.
               int end = str.indexOf('}', pos);
            
               if (end < 0)
                  break;
                  
               buf.append( str.substring(start, pos));
               
               String id = str.substring(pos+2, end).trim();
                  
               if (id.equals("syrenix-doc-root"))
               {
                  String docRoot = ctx.getDocRoot();
                  
                  // Example: on Windows, a doc root of C:\site becomes C:/site.
                  if (File.separatorChar != '/')
                     docRoot = docRoot.replace(File.separatorChar, '/');
                     
                  buf.append(docRoot);
               }
               else if (id.equals("syrenix-encoding"))
                  buf.append(ctx.settings.getEncoding());
               else
                  buf.append( str.substring(pos, end+1));
                  
               start = end + 1;
            
               if ((pos = str.indexOf("${", start)) < 0)
                  break;
            }

            buf.append( str.substring(start));
      
            return buf.toString();
         }
         else
            return str;
      }  
   }
}
