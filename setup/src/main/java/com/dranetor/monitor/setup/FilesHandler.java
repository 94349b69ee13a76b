/*
 * Static helpers copy, create and delete files and directory trees. The String overloads build
 * File objects and hand off to the File versions. copyURL chooses between a single-file copy, a
 * copy into a directory and a recursive copyDir, which walks the source and calls copyFile for
 * each regular file. The copy methods return how many files were copied, counting one per copyFile
 * call. createDir and createFile first create any missing parent directories recursively.
 */
package com.dranetor.monitor.setup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Utility functions for files related actions
 */
public class FilesHandler 
{
    public static final String COPYRIGHT = "Licensed Material - Property of IBM 5724-D40 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Wraps both paths as File objects and returns the count from copyDir(File, File).
     */
    public static int copyDir( String pSrc, String pDest ) throws IOException
    {
        File pSrcDir = new File( pSrc );
        File pDestDir = new File( pDest );
        return copyDir( pSrcDir, pDestDir );
    }
    /**
     * The same file name is resolved under both directories, so the copy keeps its name.
     */
    public static void copyFile( String pFileName, String pSrc, String pDest ) throws IOException
    {
        File vSrcFile = new File( pSrc, pFileName );
        File vDestFile = new File ( pDest, pFileName );
        copyFile( vSrcFile, vDestFile );
    }
    public static void deleteFile( String pFileName, String pSrc, String pDest )
    {
        File vSrcFile = new File( pSrc, pFileName );
        deleteFile( vSrcFile );
    }
    public static void createDir( String pDestDir, String pDirName )
    {
        File vDestDir = new File( pDestDir, pDirName );
        createDir( vDestDir );
    }
    /**
     * Climbs to the first existing ancestor, then makes each missing level on the way back down.
     * It returns false if any level fails, and also when dir already exists, since mkdir then
     * returns false.
     */
    public static boolean createDir( File dir )
    {
        if ( dir == null )
            return false;
        boolean result = false;
        File parent = dir.getParentFile();
        if ( parent != null && !parent.exists() )
            result = createDir( parent );
        else
            result = true;
        if ( result )
            result = dir.mkdir();
        return result;
    }
    
    /**
     * Missing parent directories are built first, as in createDir. The result is false when a
     * parent can't be made, or when src already exists, since createNewFile then returns false.
     */
    public static boolean createFile( File src ) throws IOException
    {
        if ( src == null ) return false;
        boolean result = false;
        File parent = src.getParentFile();
        if ( parent != null && !parent.exists() )
            result = createDir( parent );
        else
            result = true;
        if ( result )
            result = src.createNewFile();
        return result;
    }
    
    /**
     * A destination that can't be created yields 0, with nothing copied. Each entry that is not a
     * regular file is treated as a directory and recursed into, so the count totals the files of
     * the whole tree; e.g. a source holding two files and a subfolder with one file returns 3.
     */
    public static int copyDir( File pSrcDir, File pDestDir ) throws IOException
    {
        int numOfFiles = 0;
        
        if ( !pDestDir.exists() )
        {   if ( !createDir( pDestDir ))
                return numOfFiles;
        }
            
        // listFiles gives null when the source isn't a readable directory, and the loop test turns
        // that into an empty walk.
        File[] pFiles = pSrcDir.listFiles();
        File aFile = null;
        for ( int i = 0; pFiles != null && i < pFiles.length; i++ )
        {
            aFile = pFiles[i];
            if ( aFile.isFile() )
                numOfFiles += copyFile( aFile, new File( pDestDir, aFile.getName() ) );
            else
                numOfFiles += copyDir( aFile, new File( pDestDir, aFile.getName() ) );
        }
        return numOfFiles;
    }

    /**
     * Overwrites any existing destination, whose parent directory must already exist. It returns 1
     * so callers can sum files; a failure shows up only as an IOException.
     */
    public static int copyFile( File pSrc, File pDest ) throws IOException
    {
        FileInputStream in = null;
        FileOutputStream out = null;
        try 
        {
            pDest.createNewFile();
            in = new FileInputStream( pSrc );
            out = new FileOutputStream( pDest );

            // Copied a buffer at a time, each write as long as its read.
            byte[] bytes = new byte[8192];
            int count;
            while ( ( count = in.read( bytes ) ) != -1 )
                out.write( bytes, 0, count );
        } 
        finally
        {
            // Clean up
            if ( out != null ) out.close();
            if ( in != null ) in.close();
        }
        return 1;
    }

    /**
     * An existing destDir is kept as it is, since mkdir then just returns false. The copied file
     * keeps its name inside destDir.
     */
    public static int copyFileToDir(File srcFile, File destDir) throws IOException {        
        destDir.mkdir();
        File destFile = new File(destDir, srcFile.getName());

        return copyFile(srcFile, destFile);
    }

    /**
     * <li>If the <B>srcPath</B> is a file or directory, and the <B>destPath</B> is directory, all directories will be created. </li>
     * <li>If both files exist, the input file will be copied into the <B>destPath</B>.</li>
     * @param srcPath
     * @param destPath
     */
    public static int copyURL(File srcPath, File destPath) throws IOException {
        int count = 0;

        // A destPath that is not an existing file, including one that doesn't exist yet, is
        // treated as a directory to copy into; e.g. copying a.txt to /out gives /out/a.txt.
        if (srcPath.isFile()) {
            if (destPath.isFile()) 
                count = copyFile(srcPath, destPath);
            else
                count = copyFileToDir(srcPath, destPath);
        } else
            count = copyDir(srcPath, destPath);

        return count;
    }

    public static void deleteFile( File pSrc )
    {
        pSrc.delete();
    }
    /**
     * Prints the path and name length of every entry below srcFolder
     * whose name is longer than 32 characters.
     * @param srcFolder the folder to walk recursively
     * @param out       where the entries are printed
     */
    public static void listAllFiles( File srcFolder, PrintStream out ) {


        // Entries that are not regular files are walked too. A name of 40 characters prints its
        // path followed by ":40".
        File[] pFiles = srcFolder.listFiles();
        File aFile = null;
        for ( int i = 0; pFiles != null && i < pFiles.length; i++ ) {
            aFile = pFiles[i];
            if (aFile != null) {
                if (aFile.getName().length() > 32)
                    out.println(aFile.getPath() + ":" + aFile.getName().length());
                if ( !aFile.isFile() )
                    listAllFiles( aFile, out );
            }
        }
    }
    
    /**
     * Runs the listing on a fixed folder and prints it to standard output.
     */
    public static void main(String[] args) {
        listAllFiles( new File("E:\\Archives"), System.out );  
    }
}
