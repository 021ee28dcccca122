/*
 * An EventObject that carries one of the ids NEWPAINT, CLEAR or GENERATION and, optionally, board
 * dimensions N and M.
 */
package de.dramerex.logger.logger;

import java.util.EventObject;

public class BoardChangeEvent extends EventObject
{
	private static final long serialVersionUID = 2L;
	
	/* Event ids */
   public static final int NEWPAINT   = 0; 
   public static final int CLEAR      = 1;
   public static final int GENERATION = 2;
     
   protected int M;            //dimensions
   protected int N;
   protected int Id;           // Identification
       
/**
 * With this constructor, N and M stay 0.
 */
public BoardChangeEvent(Object source,int id)
   {
      super(source);
      this.Id=id;
   }
/**
 * Arguments come in the order id, N, M, while the fields are declared M before N.
 */
public BoardChangeEvent(Object source,int id,int N,int M)
 {
      super(source);
      this.Id=id;
      this.N=N;
      this.M=M;
 }

 public int getId ()
    {
      return Id;
    }
 public int getN()
    {
      return N;
    }

 public int getM()
   {
      return M;
    }
}
