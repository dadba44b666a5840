/*
 * Prints a fixed greeting to standard output and does nothing more.
 */
package io.gitee.fly_block.union;

public class Main 
{
    public static void main( String[] args )
    {
        System.out.println( "Hello world!" );
    }
}
