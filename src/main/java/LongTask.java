/**
 * Runs a repeated text transformation off the calling thread and exposes its progress for polling.
 * go() resets the shared counter and starts a SwingWorker whose construct() builds an ActualTask.
 * That constructor keeps passing processedText through chess.outputHTML until current reaches
 * lengthOfTask. Callers poll getCurrent, done and getMessage, and read getProcessedText for the
 * result.
 */
public class LongTask 
{
		private int lengthOfTask;
    /**
     * Static, so every LongTask shares one counter; volatile, so the worker thread sees changes
     * made by setCurrent or stop.
     */
    private static volatile int current = 0;
    private String statMessage;
    private DryChess chess;
    private String processedText="";
    
		LongTask(DryChess prod,String text,int longitud)
		{
			lengthOfTask=1000;
			chess=prod;			
			processedText=text;
      lengthOfTask = longitud;
		}
		
    void go() 
    {
      current = 0;
      final SwingWorker worker = new SwingWorker() 
      {
        public Object construct() 
        {
          return new ActualTask();
        }
      };
      worker.start();
    }

    int getLengthOfTask() 
    {
      return lengthOfTask;
    }

    int getCurrent() 
    {
      return current;
    }

    static void setCurrent(int valor) 
    {
      current = valor;
    }

    void stop() 
    {
      current = lengthOfTask;
    }

    boolean done() 
    {
      if (current >= lengthOfTask)
        return true;
      return false;
    }

 
    String getMessage() 
    {
      return statMessage;
    }
    
    String getProcessedText()
    {
    	return processedText;
    }

    class ActualTask 
    {
    	
    	
      ActualTask() 
      {
                
        // The body only clamps current, so the loop ends once setCurrent or stop has raised it to
        // lengthOfTask.
        while (current < lengthOfTask) 
        {
        	processedText=chess.outputHTML(processedText);
        	
          if (current > lengthOfTask)
            current = lengthOfTask;
          statMessage = "Completed "+current+" out of "+lengthOfTask+".";
        }
      }
    }       
}
