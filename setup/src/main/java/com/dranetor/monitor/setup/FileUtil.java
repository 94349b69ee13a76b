package com.dranetor.monitor.setup;

import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

public class FileUtil {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM 5724-D40 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Deletes files or comp. trees
     * @param _path The path to be deleted
     */
    static public void deletePath( String _path )
    {
        // A null or empty path returns silently; only a path that does not exist prints "File not
        // found".
        if ( _path == null || _path.length() == 0 ) return;

        try 
        {
            File _root = new File( _path );
            if ( !_root.exists() ) 
            {
                System.out.println( "File not found" );
                return;
            }

            // The outcome is only printed, never returned or thrown, so callers cannot tell
            // whether the delete worked.
            boolean _res = deletePath( _root );
            if ( _res )
                System.out.println( _root.getName() + " was deleted successfully." );
            else
                System.out.println( _root.getName() + " wasn't deleted." );
        }
        catch ( Exception _exp )
        {
            System.out.println( " Exception during DeleteAction : " + _exp.getMessage() );
        }
    };
    /**
     * Recursively deletes a root
     */
    static private boolean deletePath( File _root )
    {
        if ( _root == null ) return false;

        if ( _root.isFile() )
            return _root.delete();

        // Children are removed first because File.delete fails on a directory that still has
        // entries.
        File _list[] = _root.listFiles();
        if ( _list == null ) return _root.delete();
        for( int i = 0; i < _list.length; ++i )
        {
            boolean _ret = deletePath( _list[i] );
            // Stops at the first failure; entries already deleted stay deleted, and the rest are
            // left in place.
            if ( !_ret ) return false;
        }

        return _root.delete();
    };

    /**
     * Moves a file/tree to another place
     * @param _src  The source path
     * @param _dst  The destination
     */
    static public void movePath( String _src,  String _dst )
    {
        if ( _src == null || _src.length() == 0 ) return;

        if ( _dst == null || _dst.length() == 0 )
        {
            return;
        }

        try 
        {
            File _root = new File( _src );
            if ( !_root.exists() ) 
            {
                System.out.println( "File not found" );
                return;
            }

            // renameTo gives only a boolean, so a failed move is reported on the console and
            // nothing is thrown.
            boolean _res = _root.renameTo( new File( _dst ) );
            if ( _res )
                System.out.println( _root.getName() + " was moved successfully." );
            else
                System.out.println( _root.getName() + " wasn't moved." );
        }
        catch ( Exception _exp )
        {
            System.out.println( " Exception during Move : " + _exp.getMessage() );
        }
    };

    public static boolean search( String _path, String _key )
    {
        File _t = new File( _path );
        FileReader _tr = null;

        try
        {
            byte[] _Buff = _key.getBytes( "UTF-8" );

            // A missing file, an unreadable file or any exception (including an empty key, whose
            // first index lookup throws) ends in false.
            if ( !_t.exists() ) return false;

            _tr = new FileReader( _t );

            int _idx = 0;
            int _ch;
            do
            {
                _ch = _tr.read();
                // Each char from the reader is cut to one byte and compared with the UTF-8 bytes
                // of the key, and a mismatch resumes at the longest key prefix still matched.
                if ( _ch == -1 || _Buff[_idx] != (byte)_ch )
                {
                    _idx = _ch == -1 ? 0 : fallback( _Buff, _idx, (byte)_ch );
                    continue;
                }

                ++_idx;
                if ( _idx == _Buff.length )
                {
                    _tr.close();
                    return true;
                }
            }
            while( _ch != -1 );
            _tr.close();
        }catch( Exception _exp) { ; }
        finally
        {
            if ( _tr != null ) try { _tr.close(); } catch ( Exception _exp ) { ; }
        }

        return false;
    }

    private static int fallback( byte[] _b, int _idx, byte _c )
    {
        for ( int k = _idx; k > 0; --k )
        {
            if ( _b[k - 1] != _c ) continue;
            int j = 0;
            while ( j < k - 1 && _b[_idx - k + 1 + j] == _b[j] ) ++j;
            if ( j == k - 1 ) return k;
        }
        return 0;
    }

    /**
     * rebuild a relative path name with correct platform
     * specific path seperator
     * @param _path path name with '/'
     * @return      path name with System#File#separator
     */
    public static String correctPathSep( String _path )
    {
        // Both '/' and '\' split the path, and empty segments are dropped; e.g. "/a\b//c" becomes
        // sep + "a" + sep + "b" + sep + "c", an absolute path keeping its leading separator. A path
        // made only of separators is returned unchanged.
        StringTokenizer _tk = new StringTokenizer( _path, "/\\" );
        StringBuffer    _buf = new StringBuffer( _path.startsWith("/") || _path.startsWith("\\") ? File.separator : "" );
        if ( _tk.hasMoreTokens() )
        {
            _buf.append( _tk.nextToken() );
            while( _tk.hasMoreElements() )
                _buf.append( File.separator + _tk.nextToken() );
            _path = _buf.toString();
        }

        return _path;
    }

    public static void main( String _args[] )
    {
        System.out.println(search( "c:/xml.xml", "edit" ));
    }
}
