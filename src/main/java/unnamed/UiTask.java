/*
 * A Runnable whose constructor picks its job: showing a form, or running or waiting on a task
 * according to mode. Every wait polls App.lock in 40 ms steps.
 */
package unnamed;

public final class UiTask implements Runnable{

    public boolean done=false;
    private Runnable task;
    private int mode;
    public RuntimeException error;
    private Form screen;
    private Bounds.Transition t;

    public UiTask(Form screen,Bounds.Transition t) {
        this.screen=screen;
        this.t=t;

    }

    public UiTask(Runnable task,int mode){
        this.task=task;
        this.mode=mode;

    }

    
    public void run() {
        if (screen != null) {
            // With a transition the form is treated as an Alert2. The loop waits until the alert
            // is ready, then gives the transition to the screen it was shown over.
            if (t == null) {
                App.getInstance().show(screen);
            } else {
                Alert2 alert = (Alert2)screen;
                while (!alert.isReady()) {
                    try {
                        synchronized (App.lock) {
                            App.lock.wait(40L);
                        }
                    } catch (InterruptedException iex) {
                    }
                }
                screen.getPrevious().transition = t;
            }
        }else{
        switch(mode){
            // Mode 0 runs the task, sets done and wakes one thread waiting on App.lock.
            case 0:
            {
                task.run();
                done=true;
                synchronized(App.lock){
                    App.lock.notify();
                }
                break;
            }
            case 1:
            {
                // Mode 1 stores any RuntimeException in error instead of letting it leave run.
                try{
                    task.run();
                }catch(RuntimeException r){
                    error=r;
                }
                break;
            }
            case 2:
            {
                // Mode 2 never runs the task; it loops until done becomes true on this instance.
                while(!done){
                    synchronized(App.lock){
                        try {
                            App.lock.wait(40);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                
                }
            }
        }                
        }
    }


}
